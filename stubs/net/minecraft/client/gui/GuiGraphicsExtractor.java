// Minecraft stand-in: draws nothing, but records each call as a line, its corners in screen pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
	public final List<String> lines = new ArrayList<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public Matrix3x2fStack pose() {
		return pose;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		record("fill", x1, y1, x2, y2, String.format("%08x", color));
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		record("scissor", x1, y1, x2, y2, "");
	}

	public void disableScissor() {
		lines.add("scissor off");
	}

	public void map(MapRenderState state) {
		record("map " + state.mapId.id(), 0, 0, 128, 128, state.decorations.isEmpty() ? "" : state.decorations.stream().map(decoration -> decoration.atlasSprite.contents().name() + (decoration.renderOnFrame ? " on frame" : "")).toList().toString());
	}

	public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
		record("sprite " + sprite, x, y, x + width, y + height, String.format("%08x", color));
	}

	private void record(String call, float x1, float y1, float x2, float y2, String rest) {
		Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
		Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
		lines.add(String.format("%s %.1f %.1f %.1f %.1f %s", call, from.x, from.y, to.x, to.y, rest).trim());
	}
}
