/*
 * Draws a square minimap in a screen corner from a map book that sits in the player's inventory
 * but not in either hand. Each frame extractRenderState finds the book, resolves the book item's
 * getMapStates method once through loadCompatibility, then calls it reflectively and reads each
 * returned entry's id and mapState fields, which are cached on first use. The pose is set so one
 * unit is one world block and the player is at the box centre, so renderMap and
 * renderPlayerMarkers position everything by world coordinates alone. A reflective failure clears
 * compatible, and since the check is never repeated the HUD then stays off.
 */
package net.galrozo.mapbookhud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.NonNull;

final class MapBookHud implements HudElement {
	private final MapBookHudConfig config;
	/**
	 * Render states are keyed by numeric map id and reused on later frames instead of being
	 * rebuilt.
	 */
	private final Map<Integer, MapRenderState> renderStates = new HashMap<>();
	private Method getMapStates;
	private Field mapId;
	private Field mapState;
	/**
	 * compatibilityChecked makes the lookup run once; compatible holds its result and is also
	 * cleared when a later reflective call fails.
	 */
	private boolean compatibilityChecked;
	private boolean compatible;

	MapBookHud(MapBookHudConfig config) {
		this.config = config;
	}

	static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("map_book_hud", path);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, @NonNull DeltaTracker deltaTracker) {
		Minecraft minecraft = MapBookHudClient.minecraft();
		Player player = minecraft.player;
		// Nothing is drawn while disabled, before a world and player exist, in spectator mode or
		// while the debug screen is open.
		if (!config.enabled || player == null || minecraft.level == null || player.isSpectator() || minecraft.getDebugOverlay().showDebugScreen()) return;
		ItemStack book = findBook(player);
		if (book.isEmpty() || !loadCompatibility(book)) return;
		try {
			// getMapStates is invoked with a null receiver, so it must be static; the element type
			// of the returned list is unknown here and is read only through the cached fields.
			List<?> maps = (List<?>) getMapStates.invoke(null, book, minecraft.level);
			if (maps.isEmpty()) return;
			// The field handles come from the first element's class and are reused for every later
			// element and frame.
			if (mapId == null || mapState == null) {
				mapId = maps.getFirst().getClass().getField("id");
				mapState = maps.getFirst().getClass().getField("mapState");
			}

			int width = minecraft.getWindow().getGuiScaledWidth();
			int height = minecraft.getWindow().getGuiScaledHeight();
			// Example: a 480-wide screen, size 96 and offsetX 8 on the right give left = 480 - 96
			// - 8 = 376, leaving 8 pixels to the edge.
			int left = right() ? width - config.size - config.offsetX : config.offsetX;
			int top = bottom() ? height - config.size - config.offsetY : config.offsetY;

			// The translucent backdrop extends 2 pixels past the box on each side; the scissor
			// below clips maps and markers to the box itself.
			graphics.fill(left - 2, top - 2, left + config.size + 2, top + config.size + 2, 0x99000000);
			Matrix3x2fStack pose = graphics.pose();
			graphics.enableScissor(left, top, left + config.size, top + config.size);
			pose.pushMatrix();
			// After these three transforms a world point lands at the box centre plus zoom times
			// its offset from the player; with zoom 0.75 a 96-pixel box shows 128 blocks across.
			pose.translate(left + config.size / 2.0F, top + config.size / 2.0F);
			pose.scale((float) config.zoom, (float) config.zoom);
			pose.translate((float) -player.getX(), (float) -player.getZ());
			List<Object> mapsByDetail = new ArrayList<>(maps);
			// Descending scale order draws coarse maps first so finer maps paint over them; an
			// entry whose state cannot be read sorts as Integer.MAX_VALUE and, after reversal,
			// comes first.
			mapsByDetail.sort(Comparator.comparingInt((map) -> {
				try {
					return stateOf(map).scale;
				} catch (ReflectiveOperationException exception) {
					return Integer.MAX_VALUE;
				}
			}).reversed());
			for (Object map : mapsByDetail) renderMap(graphics, pose, minecraft, player, book, map);
			renderPlayerMarkers(graphics, pose, minecraft, player, book);
			pose.popMatrix();
			graphics.disableScissor();
		} catch (ReflectiveOperationException exception) {
			compatible = false;
			log("Map book compatibility failed", exception);
		}
	}

	/**
	 * Draws one map entry at its world position under the block-based pose set by
	 * extractRenderState.
	 */
	private void renderMap(GuiGraphicsExtractor graphics, Matrix3x2fStack pose, Minecraft minecraft, Player player, ItemStack book, Object data) throws ReflectiveOperationException {
		MapId id = (MapId) mapId.get(data);
		MapItemSavedData state = stateOf(data);
		MapRenderState renderState = renderStates.computeIfAbsent(id.id(), ignored -> new MapRenderState());
		minecraft.getMapRenderer().extractRenderState(id, state, renderState);
		// Player decorations, found by "player" in the sprite path, are dropped because
		// renderPlayerMarkers draws all player markers itself.
		renderState.decorations.removeIf(decoration -> decoration.atlasSprite != null && decoration.atlasSprite.contents().name().getPath().contains("player"));
		renderState.decorations.forEach(decoration -> decoration.renderOnFrame = true);
		// A map is 128 pixels each spanning 2^scale blocks; for scale 2 and centerX 1000 the
		// factor is 4 and the left edge is 1000 - 256 = 744.
		float scale = 1 << state.scale;
		pose.pushMatrix();
		pose.translate(state.centerX - 64.0F * scale, state.centerZ - 64.0F * scale);
		pose.scale(scale, scale);
		graphics.map(renderState);
		pose.popMatrix();
	}

	private Object selectMap(List<?> maps, Player player) throws ReflectiveOperationException {
		Object nearest = maps.getFirst();
		double nearestDistance = Double.MAX_VALUE;
		for (Object map : maps) {
			MapItemSavedData state = stateOf(map);
			double halfWidth = 64.0 * (1 << state.scale);
			// Chebyshev distance from the player to the map's square, negative inside it; for a
			// scale 0 map centred at 0 and the player at x 100, z 10 it is 100 - 64 = 36.
			double distance = Math.max(Math.abs(player.getX() - state.centerX), Math.abs(player.getZ() - state.centerZ)) - halfWidth;
			if (distance <= 0.0 && state.scale < stateOf(nearest).scale) {
				nearest = map;
			} else if (distance >= 0.0 && distance < nearestDistance) {
				nearest = map;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	private MapItemSavedData stateOf(Object data) throws ReflectiveOperationException {
		return (MapItemSavedData) mapState.get(data);
	}

	private void renderPlayerMarkers(GuiGraphicsExtractor graphics, Matrix3x2fStack pose, Minecraft minecraft, Player localPlayer, ItemStack book) {
		try {
			// findBook only returns stacks carrying MAP_ID, so the component is present; its id
			// selects which book state to query.
			int bookId = ((MapId) book.get(DataComponents.MAP_ID)).id();
			// If the manager class or any member is absent the exception is swallowed and only the
			// local marker is drawn.
			Class<?> managerClass = Class.forName("net.galrozo.jabsfixedtransport.registry.item.map_book.MapBookStateManager");
			Object manager = managerClass.getField("INSTANCE").get(null);
			Object state = managerClass.getMethod("getClientMapBookState", int.class).invoke(manager, bookId);
			if (state == null) {
				return;
			}
			Object players = state.getClass().getField("players").get(state);
			if (players instanceof Iterable<?> iterable) {
				for (Object remote : iterable) {
					String remoteName = (String) remote.getClass().getField("name").get(remote);
					// Remote entries with the local player's name are skipped so the local player,
					// drawn in finally, appears once.
					if (remoteName.equals(localPlayer.getName().getString())) continue;
					renderPlayerMarker(graphics, pose, minecraft, localPlayer, remote, false);
				}
			}
		} catch (ReflectiveOperationException ignored) {
		} finally {
			// Being in finally, the local marker is drawn even after the null-state return or a
			// failed remote lookup.
			try {
				renderPlayerMarker(graphics, pose, minecraft, localPlayer, localPlayer, true);
			} catch (ReflectiveOperationException ignored) {
			}
		}
	}

	private void renderPlayerMarker(GuiGraphicsExtractor graphics, Matrix3x2fStack pose, Minecraft minecraft, Player localPlayer, Object player, boolean local) throws ReflectiveOperationException {
		double x;
		double z;
		float yaw;
		String dimension;
		String name;
		if (local) {
			x = localPlayer.getX();
			z = localPlayer.getZ();
			yaw = localPlayer.getYRot();
			dimension = localPlayer.level().dimension().identifier().toString();
			name = localPlayer.getName().getString();
		} else {
			Class<?> type = player.getClass();
			x = type.getField("x").getDouble(player);
			z = type.getField("z").getDouble(player);
			yaw = type.getField("yaw").getFloat(player);
			dimension = (String) type.getField("dimension").get(player);
			name = (String) type.getField("name").get(player);
		}
		// A marker is shown only when its dimension string contains the current level's dimension
		// id.
		if (!dimension.contains(minecraft.level.dimension().identifier().toString())) return;
		pose.pushMatrix();
		pose.translate((float) x, (float) z);
		// Yaw plus a half turn, then scale 8, turn the 2 by 2 sprite at (-1, -1) into a 16-block
		// marker centred on the position.
		pose.rotate((float) Math.toRadians(yaw));
		pose.rotate((float) Math.PI);
		pose.scale(8.0F, 8.0F);
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.parse("hud/locator_bar_dot/map_decorations/player"), -1, -1, 2, 2, local ? -1 : markerColor(name));
		pose.popMatrix();
	}

	private static int markerColor(String name) {
		// The low 24 bits of the name's hash give the RGB and alpha is forced to full, so one name
		// always gets one colour; the local player instead uses -1, opaque white.
		return 0xff000000 | (name.hashCode() & 0xffffff);
	}

	private boolean loadCompatibility(ItemStack book) {
		if (compatibilityChecked) return compatible;
		compatibilityChecked = true;
		try {
			// Looked up as a public method on the runtime class of the first book found; if absent
			// the HUD stays disabled for the session.
			getMapStates = book.getItem().getClass().getMethod("getMapStates", ItemStack.class, Level.class);
			compatible = true;
		} catch (ReflectiveOperationException exception) {
			log("Fixed Minecraft map book was not found; HUD disabled", exception);
		}
		return compatible;
	}

	private static ItemStack findBook(Player player) {
		ItemStack mainHand = player.getMainHandItem();
		ItemStack offHand = player.getOffhandItem();
		// Slots are scanned in order and the first match wins; held stacks are excluded by
		// identity, so a book in either hand is not shown.
		for (int i = 0; i < player.getInventory().getContainerSize(); i += 1) {
			ItemStack stack = player.getInventory().getItem(i);
			if (stack != mainHand && stack != offHand && MapBookHudClient.isMapBook(stack) && stack.has(DataComponents.MAP_ID)) return stack;
		}
		return ItemStack.EMPTY;
	}

	/**
	 * Together with bottom this splits the four Position values; TOP_LEFT is neither right nor
	 * bottom.
	 */
	private boolean right() {
		return config.position == MapBookHudConfig.Position.TOP_RIGHT || config.position == MapBookHudConfig.Position.BOTTOM_RIGHT;
	}

	private boolean bottom() {
		return config.position == MapBookHudConfig.Position.BOTTOM_LEFT || config.position == MapBookHudConfig.Position.BOTTOM_RIGHT;
	}

	private static void log(String message, Exception exception) {
		// Prints only when this mod's container is present, and only the exception message,
		// without a stack trace.
		FabricLoader.getInstance().getModContainer("map_book_hud").ifPresent((ModContainer container) -> System.err.println("[map_book_hud] " + message + ": " + exception.getMessage()));
	}
}
