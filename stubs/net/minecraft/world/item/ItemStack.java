// Minecraft stand-in.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(new Item());
	private final Item item;
	private final Map<String, Object> components = new HashMap<>();

	public ItemStack(Item item) {
		this.item = item;
	}

	/**
	 * Only EMPTY is empty here; Minecraft also counts zero-count stacks empty.
	 */
	public boolean isEmpty() {
		return this == EMPTY;
	}

	public Item getItem() {
		return item;
	}

	public Object get(String component) {
		return components.get(component);
	}

	public boolean has(String component) {
		return components.containsKey(component);
	}

	public void set(String component, Object value) {
		components.put(component, value);
	}
}
