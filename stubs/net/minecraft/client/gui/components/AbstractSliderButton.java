// Minecraft stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends Button {
	protected double value;

	/**
	 * Position and size are dropped, unlike in Minecraft's slider.
	 */
	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(message, (Button button) -> {
		});
		this.value = value;
	}

	public void setValue(double value) {
		this.value = Math.clamp(value, 0.0, 1.0);
		applyValue();
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();
}
