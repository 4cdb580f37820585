/*
 * Settings screen that edits the shared config object in place: one button cycles the corner, two
 * sliders set size and zoom, another button toggles the HUD and Done closes. Closing by Done or by
 * Escape goes through onClose, which writes the file.
 */
package net.galrozo.mapbookhud;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class MapBookHudConfigScreen extends Screen {
	private final MapBookHudConfig config;

	MapBookHudConfigScreen(MapBookHudConfig config) {
		super(Component.literal("Map Book HUD"));
		this.config = config;
	}

	@Override
	protected void init() {
		int center = width / 2;
		addRenderableWidget(Button.builder(Component.literal("Position: " + config.position), (Button button) -> {
			var values = MapBookHudConfig.Position.values();
			// Ordinal plus one modulo the count wraps BOTTOM_RIGHT back to TOP_LEFT.
			config.position = values[(config.position.ordinal() + 1) % values.length];
			button.setMessage(Component.literal("Position: " + config.position));
		}).bounds(center - 100, 50, 200, 20).build());
		// The slider value from 0 to 1 maps linearly onto 64 to 320 pixels; size 96 starts at (96
		// - 64) / 256 = 0.125, and moving to 0.5 gives 64 + 128 = 192.
		addRenderableWidget(new AbstractSliderButton(center - 100, 78, 200, 20, Component.empty(), (config.size - 64) / 256.0) {
			{ updateMessage(); }

			@Override
			protected void updateMessage() {
				setMessage(Component.literal("Size: " + config.size + " px"));
			}

			@Override
			protected void applyValue() {
				config.size = Math.clamp(64 + (int) Math.round(value * 256.0), 64, 320);
				updateMessage();
			}
		});
		// Zoom maps 0 to 1 onto 0.25 to 4.0; the default 0.75 starts at 0.5 / 3.75, about 0.13.
		addRenderableWidget(new AbstractSliderButton(center - 100, 106, 200, 20, Component.empty(), (config.zoom - 0.25) / 3.75) {
			{ updateMessage(); }

			@Override
			protected void updateMessage() {
				setMessage(Component.literal(String.format("Zoom: %.2fx", config.zoom)));
			}

			@Override
			protected void applyValue() {
				config.zoom = Math.clamp(0.25 + value * 3.75, 0.25, 4.0);
				updateMessage();
			}
		});
		addRenderableWidget(Button.builder(Component.literal("Enabled: " + (config.enabled ? "Yes" : "No")), (Button button) -> {
			config.enabled = !config.enabled;
			button.setMessage(Component.literal("Enabled: " + (config.enabled ? "Yes" : "No")));
		}).bounds(center - 100, 134, 200, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Done"), (Button button) -> {
			config.save();
			onClose();
		}).bounds(center - 100, height - 40, 200, 20).build());
	}

	@Override
	public void onClose() {
		// Saving here also covers leaving the screen without pressing Done.
		config.save();
		super.onClose();
	}
}
