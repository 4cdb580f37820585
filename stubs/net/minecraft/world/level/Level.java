// Minecraft stand-in; stands for the server level too, its maps kept by the server.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class Level {
	private final MinecraftServer server;
	private final ResourceKey dimension;

	public Level(MinecraftServer server, String dimension) {
		this.server = server;
		this.dimension = new ResourceKey(Identifier.parse(dimension));
	}

	public ResourceKey dimension() {
		return dimension;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public MapItemSavedData getMapData(MapId id) {
		return server.maps.get(id);
	}

	/**
	 * Returns the map count without reserving it, unlike Minecraft, which increments a saved
	 * counter.
	 */
	public MapId getFreeMapId() {
		return new MapId(server.maps.size());
	}

	public void setMapData(MapId id, MapItemSavedData data) {
		server.maps.put(id, data);
	}

	public record ResourceKey(Identifier identifier) {
	}
}
