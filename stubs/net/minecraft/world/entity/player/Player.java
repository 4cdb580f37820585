// Minecraft stand-in; its inventory is nested.
package net.minecraft.world.entity.player;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
	private final String name;
	private final Level level;
	private final Inventory inventory = new Inventory();
	public double x;
	public double z;
	public float yRot;
	public boolean spectator;
	public int selected;

	public Player(String name, Level level) {
		this.name = name;
		this.level = level;
	}

	public double getX() {
		return x;
	}

	public double getZ() {
		return z;
	}

	public float getYRot() {
		return yRot;
	}

	public Level level() {
		return level;
	}

	public Component getName() {
		return Component.literal(name);
	}

	/**
	 * The UUID is derived from the name alone here, whereas Minecraft takes it from the player's
	 * game profile.
	 */
	public UUID getUUID() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public boolean isSpectator() {
		return spectator;
	}

	public ItemStack getMainHandItem() {
		return inventory.items[selected];
	}

	public ItemStack getOffhandItem() {
		return inventory.items[40];
	}

	public Inventory getInventory() {
		return inventory;
	}

	public static final class Inventory {
		public final ItemStack[] items = Collections.nCopies(41, ItemStack.EMPTY).toArray(new ItemStack[0]);

		public int getContainerSize() {
			return items.length;
		}

		public ItemStack getItem(int slot) {
			return items[slot];
		}
	}
}
