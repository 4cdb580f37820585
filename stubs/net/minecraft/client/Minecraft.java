// Minecraft stand-in: the client, with its window (427 x 240 GUI-scaled), debug overlay and map renderer folded in.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class Minecraft {
	private static Minecraft instance;
	public final File gameDirectory;
	public Player player;
	public Level level;
	public Screen screen;
	public boolean showDebugScreen;

	public Minecraft(File gameDirectory) {
		this.gameDirectory = gameDirectory;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Minecraft getDebugOverlay() {
		return this;
	}

	public boolean showDebugScreen() {
		return showDebugScreen;
	}

	public Minecraft getWindow() {
		return this;
	}

	/**
	 * The sizes are fixed here at 427 by 240, whereas Minecraft derives them from the window size
	 * and GUI scale.
	 */
	public int getGuiScaledWidth() {
		return 427;
	}

	public int getGuiScaledHeight() {
		return 240;
	}

	public Minecraft getMapRenderer() {
		return this;
	}

	public void extractRenderState(MapId id, MapItemSavedData data, MapRenderState state) {
		state.mapId = id;
		state.decorations.clear();
		for (Identifier sprite : data.decorations) state.decorations.add(new MapRenderState.MapDecorationRenderState(sprite));
	}

	public void setScreenAndShow(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(getGuiScaledWidth(), getGuiScaledHeight());
	}
}
