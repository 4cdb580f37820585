/*
 * Client entry point that loads the configuration, adds the HUD element last in the HUD order and
 * binds three keys polled at the end of each client tick to open the settings screen or step the
 * zoom. The same config instance is handed to the HUD and the settings screen, so edits show on
 * the next frame.
 */
package net.galrozo.mapbookhud;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class MapBookHudClient implements ClientModInitializer {
	private static MapBookHudConfig config;
	private static KeyMapping configKey;
	private static KeyMapping zoomInKey;
	private static KeyMapping zoomOutKey;

	@Override
	public void onInitializeClient() {
		config = MapBookHudConfig.load();
		HudElementRegistry.addLast(MapBookHud.id("map_book"), new MapBookHud(config));
		configKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.map_book_hud.config", InputConstants.Type.KEYBOARD, 82, KeyMapping.Category.MISC));
		zoomInKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.map_book_hud.zoom_in", InputConstants.Type.KEYBOARD, 46, KeyMapping.Category.MISC));
		zoomOutKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.map_book_hud.zoom_out", InputConstants.Type.KEYBOARD, 45, KeyMapping.Category.MISC));
		// Each while loop drains every queued press, so two presses in one tick change zoom twice.
		ClientTickEvents.END_CLIENT_TICK.register((Minecraft client) -> {
			while (configKey.consumeClick()) client.setScreenAndShow(new MapBookHudConfigScreen(config));
			while (zoomInKey.consumeClick()) changeZoom(0.25);
			while (zoomOutKey.consumeClick()) changeZoom(-0.25);
		});
	}

	static boolean isMapBook(ItemStack stack) {
		String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
		// Matches either of two registry ids as exact strings.
		return itemId.equals("fixedminecraft:map_book") || itemId.equals("jabsfixedtransport:map_book");
	}

	static Minecraft minecraft() {
		return Minecraft.getInstance();
	}

	private static void changeZoom(double amount) {
		// Clamped to the same 0.25 to 4.0 range as load, so 3.9 + 0.25 becomes 4.0; every press
		// writes the file.
		config.zoom = Math.clamp(config.zoom + amount, 0.25, 4.0);
		config.save();
	}
}
