// Minecraft stand-in.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
	public static final List<KeyMapping> ALL = new ArrayList<>();
	private final int keyCode;
	private int clickCount;

	/**
	 * The name, type and category are ignored here, whereas Minecraft's KeyMapping keeps them.
	 */
	public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
		this.keyCode = keyCode;
	}

	public static void click(int keyCode) {
		for (KeyMapping mapping : ALL) {
			if (mapping.keyCode == keyCode) mapping.clickCount += 1;
		}
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount -= 1;
		return true;
	}

	public enum Category { MISC }
}
