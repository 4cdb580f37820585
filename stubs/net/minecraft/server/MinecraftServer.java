// Minecraft stand-in: the integrated server, its player list and map storage folded in.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class MinecraftServer {
	public final Map<MapId, MapItemSavedData> maps = new HashMap<>();
	private final Map<String, Level> levels = new HashMap<>();
	private final List<ServerPlayer> players = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private int tickCount;

	/**
	 * This makes a level for any dimension name on first use, whereas Minecraft's server holds
	 * only its loaded dimensions.
	 */
	public Level level(String dimension) {
		return levels.computeIfAbsent(dimension, key -> new Level(this, key));
	}

	public int getTickCount() {
		return tickCount;
	}

	public MinecraftServer getPlayerList() {
		return this;
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void tick() {
		tickCount += 1;
		ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(this));
		List<Runnable> queued = List.copyOf(tasks);
		tasks.clear();
		queued.forEach(Runnable::run);
	}
}
