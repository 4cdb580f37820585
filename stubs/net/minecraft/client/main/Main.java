// The start: stands in for the game's launcher and loop; reads typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.galrozo.jabsfixedtransport.registry.item.map_book.MapBookItem;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class Main {
	private static final MapBookItem MAP_BOOK = new MapBookItem();
	private static MinecraftServer server;
	private static Minecraft minecraft;

	/**
	 * A failing command prints its error and the loop goes on, whereas Minecraft's Main parses
	 * launch arguments and starts the game.
	 */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "run");
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				command(line.trim().split("\\s+"));
			} catch (RuntimeException exception) {
				System.out.println("cannot run '" + line + "': " + exception);
			}
		}
	}

	public static void start(String gameDirectory) throws ReflectiveOperationException {
		BuiltInRegistries.ITEM.register(Identifier.parse("jabsfixedtransport:map_book"), MAP_BOOK);
		server = new MinecraftServer();
		minecraft = new Minecraft(new File(gameDirectory));
		minecraft.player = new ServerPlayer("Steve", server.level("minecraft:overworld"));
		minecraft.level = minecraft.player.level();
		server.getPlayers().add((ServerPlayer) minecraft.player);
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	public static void command(String... words) {
		switch (words[0]) {
			case "book" -> minecraft.player.getInventory().items[Integer.parseInt(words[1])] = book(Integer.parseInt(words[2]));
			case "select" -> minecraft.player.selected = Integer.parseInt(words[1]);
			case "move" -> {
				minecraft.player.x = Double.parseDouble(words[1]);
				minecraft.player.z = Double.parseDouble(words[2]);
				if (words.length > 3) minecraft.player.yRot = Float.parseFloat(words[3]);
			}
			case "join" -> {
				ServerPlayer player = new ServerPlayer(words[1], server.level(words[4]));
				player.x = Double.parseDouble(words[2]);
				player.z = Double.parseDouble(words[3]);
				player.getInventory().items[9] = book(Integer.parseInt(words[5]));
				server.getPlayers().add(player);
			}
			case "tick" -> {
				for (int i = 0; i < Integer.parseInt(words[1]); i += 1) {
					server.tick();
					ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(minecraft));
				}
			}
			case "key" -> KeyMapping.click(Integer.parseInt(words[1]));
			case "click" -> {
				Button widget = minecraft.screen.widgets.get(Integer.parseInt(words[1]));
				if (words.length > 2) {
					((AbstractSliderButton) widget).setValue(Double.parseDouble(words[2]));
				} else {
					widget.onPress();
				}
			}
			case "esc" -> minecraft.screen.onClose();
			case "render" -> render().forEach(System.out::println);
			default -> System.out.println("unknown command: " + String.join(" ", words));
		}
	}

	public static List<String> render() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		for (HudElement element : HudElementRegistry.ELEMENTS.values()) element.extractRenderState(graphics, DeltaTracker.ZERO);
		if (minecraft.screen != null) minecraft.screen.extractRenderState(graphics, 0, 0, 0.0F);
		return graphics.lines;
	}

	private static ItemStack book(int id) {
		ItemStack book = new ItemStack(MAP_BOOK);
		book.set(DataComponents.MAP_ID, new MapId(id));
		return book;
	}
}
