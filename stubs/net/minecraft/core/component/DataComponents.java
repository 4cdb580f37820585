// Minecraft stand-in; a component type is its name.
package net.minecraft.core.component;

public final class DataComponents {
	public static final String MAP_ID = "minecraft:map_id";
}
