// Minecraft stand-in; a decoration is its sprite's name.
package net.minecraft.world.level.saveddata.maps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class MapItemSavedData {
	public final int centerX;
	public final int centerZ;
	public final byte scale;
	public final List<Identifier> decorations = new ArrayList<>();

	private MapItemSavedData(int centerX, int centerZ, byte scale) {
		this.centerX = centerX;
		this.centerZ = centerZ;
		this.scale = scale;
	}

	/**
	 * Takes no tracking flags or dimension, unlike Minecraft's createFresh, which records both.
	 */
	public static MapItemSavedData createFresh(double x, double z, byte scale) {
		return new MapItemSavedData(center(x, 128 << scale), center(z, 128 << scale), scale);
	}

	private static int center(double position, int size) {
		return Math.floorDiv((int) Math.floor(position) + 64, size) * size + size / 2 - 64;
	}
}
