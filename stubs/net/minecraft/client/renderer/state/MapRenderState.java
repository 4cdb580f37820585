// Minecraft stand-in; the atlas sprite and its contents are folded into Sprite.
package net.minecraft.client.renderer.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class MapRenderState {
	public MapId mapId;
	public final List<MapDecorationRenderState> decorations = new ArrayList<>();

	public static final class MapDecorationRenderState {
		public final Sprite atlasSprite;
		public boolean renderOnFrame;

		public MapDecorationRenderState(Identifier sprite) {
			atlasSprite = new Sprite(sprite);
		}
	}

	public record Sprite(Identifier name) {
		public Sprite contents() {
			return this;
		}
	}
}
