// Minecraft stand-in.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
	public static final Registry ITEM = new Registry();

	public static final class Registry {
		private final Map<Item, Identifier> keys = new HashMap<>();

		/**
		 * Duplicate ids are accepted here, whereas Minecraft's registry throws on them.
		 */
		public void register(Identifier id, Item item) {
			keys.put(item, id);
		}

		public Identifier getKey(Item item) {
			return keys.getOrDefault(item, Identifier.parse("air"));
		}
	}
}
