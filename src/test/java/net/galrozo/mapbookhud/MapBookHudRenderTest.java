/*
 * Starts the stub game in this JVM once for all three tests and checks the lines Main.render
 * records. The tests share that game's player, inventory and maps, and they run in no fixed order,
 * so the third test puts back each slot it changes.
 */
package net.galrozo.mapbookhud;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.List;

import net.galrozo.jabsfixedtransport.registry.item.map_book.MapBookStateManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapBookHudRenderTest {
	/**
	 * Slot 1 gets a plain Item under the id fixedminecraft:map_book: a stack with a map book id
	 * but none of MapBookItem's methods.
	 */
	@BeforeAll
	static void start(@TempDir Path dir) throws ReflectiveOperationException {
		Main.start(dir.toString());
		Item withoutHooks = new Item();
		BuiltInRegistries.ITEM.register(Identifier.parse("fixedminecraft:map_book"), withoutHooks);
		Minecraft.getInstance().player.getInventory().items[1] = new ItemStack(withoutHooks);
		// x 200 lies past the 64 blocks either side of a scale-0 map centred on 0, so book 7 needs
		// a second map there.
		for (String command : List.of("book 3 7", "tick 5", "move 200 0", "tick 5", "move 0 0")) Main.command(command.split(" "));
	}

	@Test
	void passesOverAMapBookWithoutHooksAndSyncsTheRealOne() {
		// Together with the ten setup ticks, this brings the server to tick 20.
		assertDoesNotThrow(() -> Main.command("tick", "10"));
		// Only MapBookItem.mapBookSync fills this state, so a non-null result means book 7 was
		// synced.
		assertNotNull(MapBookStateManager.INSTANCE.getClientMapBookState(7));
	}

	@Test
	void dropsPlayerDecorationsKeepsTheOthersOnTheFrameAndDrawsCoarserMapsFirst() {
		Minecraft.getInstance().level.getMapData(new MapId(0)).decorations.addAll(List.of(Identifier.parse("player"), Identifier.parse("target_x")));
		// Map 1, at scale 1, is expected at 192 pixels, twice map 0's 96, and drawn ahead of it.
		Minecraft.getInstance().level.setMapData(new MapId(1), MapItemSavedData.createFresh(0, 0, (byte) 1));
		List<String> lines = Main.render();
		assertEquals("map 1 323.0 8.0 515.0 200.0", lines.get(2));
		assertEquals("map 0 323.0 8.0 419.0 104.0 [minecraft:target_x on frame]", lines.get(3));
	}

	@Test
	void drawsNothingForASpectatorOnTheDebugScreenOrWithoutAMapIdOrWithTheBookInTheOffHand() {
		Player player = Minecraft.getInstance().player;
		ItemStack book = player.getInventory().items[3];
		assertFalse(Main.render().isEmpty());
		player.spectator = true;
		assertEquals(List.of(), Main.render());
		player.spectator = false;
		Minecraft.getInstance().showDebugScreen = true;
		assertEquals(List.of(), Main.render());
		Minecraft.getInstance().showDebugScreen = false;
		// This stack holds the same item, but no MAP_ID is set on it.
		player.getInventory().items[3] = new ItemStack(book.getItem());
		assertEquals(List.of(), Main.render());
		player.getInventory().items[40] = book;
		assertEquals(List.of(), Main.render());
		player.getInventory().items[40] = ItemStack.EMPTY;
		player.getInventory().items[3] = book;
	}
}
