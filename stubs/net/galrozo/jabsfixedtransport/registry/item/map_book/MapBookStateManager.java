// Stand-in for Fixed Minecraft's map book state manager (the companion mod): each book's players, as its sync last saw them.
package net.galrozo.jabsfixedtransport.registry.item.map_book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public final class MapBookStateManager {
	public static final MapBookStateManager INSTANCE = new MapBookStateManager();
	private final Map<Integer, MapBookState> states = new HashMap<>();

	public MapBookState getClientMapBookState(int bookId) {
		return states.get(bookId);
	}

	void sync(int bookId, Player player) {
		List<PlayerEntry> players = states.computeIfAbsent(bookId, id -> new MapBookState()).players;
		players.removeIf(entry -> entry.name.equals(player.getName().getString()));
		players.add(new PlayerEntry(player));
	}

	public static final class MapBookState {
		public final List<PlayerEntry> players = new ArrayList<>();
	}

	public static final class PlayerEntry {
		public final String name;
		public final double x;
		public final double z;
		public final float yaw;
		public final String dimension;

		PlayerEntry(Player player) {
			name = player.getName().getString();
			x = player.getX();
			z = player.getZ();
			yaw = player.getYRot();
			dimension = player.level().dimension().identifier().toString();
		}
	}
}
