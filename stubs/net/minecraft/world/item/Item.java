// Minecraft stand-in; the level stands for the server level, the player for the entity.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
	public void inventoryTick(ItemStack stack, Level level, Player entity, EquipmentSlot slot) {
	}
}
