// Stand-in for Fixed Minecraft's map book (the companion mod), written from how Map Book HUD calls it.
package net.galrozo.jabsfixedtransport.registry.item.map_book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class MapBookItem extends Item {
	private static final Map<Integer, List<MapId>> BOOKS = new HashMap<>();

	public static List<MapState> getMapStates(ItemStack stack, Level level) {
		List<MapState> states = new ArrayList<>();
		for (MapId id : maps(stack)) states.add(new MapState(id, level.getMapData(id)));
		return states;
	}

	@Override
	public void inventoryTick(ItemStack stack, Level level, Player entity, EquipmentSlot slot) {
		for (MapState map : getMapStates(stack, level)) {
			if (covers(map.mapState.centerX, map.mapState.scale, entity.getX()) && covers(map.mapState.centerZ, map.mapState.scale, entity.getZ())) return;
		}
		MapId id = level.getFreeMapId();
		level.setMapData(id, MapItemSavedData.createFresh(entity.getX(), entity.getZ(), (byte) 0));
		maps(stack).add(id);
	}

	public void sendMapUpdates(ServerPlayer player, ItemStack stack) {
		System.out.println("map book " + bookId(stack) + ": sent " + maps(stack).size() + " maps to " + player.getName().getString());
	}

	public void mapBookSync(ServerPlayer player, ItemStack stack) {
		MapBookStateManager.INSTANCE.sync(bookId(stack), player);
	}

	private static boolean covers(int center, int scale, double position) {
		int half = 64 << scale;
		return position >= center - half && position < center + half;
	}

	private static int bookId(ItemStack stack) {
		return ((MapId) stack.get(DataComponents.MAP_ID)).id();
	}

	private static List<MapId> maps(ItemStack stack) {
		return BOOKS.computeIfAbsent(bookId(stack), id -> new ArrayList<>());
	}

	public static final class MapState {
		public final MapId id;
		public final MapItemSavedData mapState;

		MapState(MapId id, MapItemSavedData mapState) {
			this.id = id;
			this.mapState = mapState;
		}
	}
}
