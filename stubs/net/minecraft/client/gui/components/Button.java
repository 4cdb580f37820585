// Minecraft stand-in; also the widget base and its own builder.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
	private final OnPress onPress;
	private Component message;

	protected Button(Component message, OnPress onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public static Button builder(Component message, OnPress onPress) {
		return new Button(message, onPress);
	}

	/**
	 * The bounds are dropped here, whereas Minecraft's builder sets them on the button.
	 */
	public Button bounds(int x, int y, int width, int height) {
		return this;
	}

	public Button build() {
		return this;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public void onPress() {
		onPress.onPress(this);
	}

	public interface OnPress {
		void onPress(Button button);
	}
}
