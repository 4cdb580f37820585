/*
 * Each test runs the stub game as its own JVM with a fresh temporary game directory, types
 * commands into its standard input and checks the printed text. Within a test,
 * config/map_book_hud.json in that directory carries settings from one launch to the next, and
 * writeSettings can place one before a launch.
 */
package net.galrozo.mapbookhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapBookHudTest {
	@TempDir
	Path dir;

	private String play(String... commands) throws IOException {
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djoml.nounsafe=true", "-cp", System.getProperty("java.class.path"), Main.class.getName(), dir.toString()).redirectErrorStream(true).start();
		// Closing the writer ends standard input, so Main's loop stops after the last command and
		// readAllBytes can finish.
		try (Writer input = game.outputWriter()) {
			input.write(String.join("\n", commands));
		}
		return new String(game.getInputStream().readAllBytes());
	}

	private String settings() throws IOException {
		return Files.readString(dir.resolve("config/map_book_hud.json"));
	}

	private void writeSettings(String json) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/map_book_hud.json"), json);
	}

	@Test
	void startsBothPartsAndWritesDefaultSettings() throws IOException {
		String out = play("render", "book 3 7", "tick 20", "render");
		// The render before any book prints nothing, and the sent line comes at tick 20.
		assertTrue(out.startsWith("map book 7: sent 1 maps to Steve\nfill 321.0 6.0 421.0 106.0 99000000"), out);
		assertTrue(settings().contains("\"position\": \"TOP_RIGHT\",\n  \"size\": 96,\n  \"zoom\": 0.75"), settings());
	}

	@Test
	void loadsSettingsClampedAndRefusesAFileThatIsNotJson() throws IOException {
		writeSettings("{\"size\": 1000, \"zoom\": 9, \"offsetX\": -5, \"offsetY\": 2000}");
		String out = play("book 3 7", "tick 5", "render");
		// Size 1000 becomes 320 (scissor 107 to 427) and zoom 9 becomes 4 (map 0 spans 512 = 128 ×
		// 4). offsetX -5 becomes 0, so the box ends at 427, the window width, and offsetY 2000
		// becomes 1000.
		assertTrue(out.startsWith("fill 105.0 998.0 429.0 1322.0 99000000\nscissor 107.0 1000.0 427.0 1320.0\nmap 0 11.0 904.0 523.0 1416.0"), out);
		writeSettings("not json");
		assertTrue(play("render").contains("Unable to load"));
	}

	@Test
	void zoomKeysStepWithinLimitsAndSaveAtOnce() throws IOException {
		// Each repeated element queues twenty clicks before one tick. One press of key 46 takes
		// zoom from 0.75 to 1.00, twenty presses stop at 4.00, and twenty of key 45 stop at 0.25,
		// which is saved with no screen open.
		String out = play("key 46", "tick 1", "key 82", "tick 1", "render", "esc", "key 46\n".repeat(20) + "tick 1", "key 82", "tick 1", "render", "esc", "key 45\n".repeat(20) + "tick 1");
		assertTrue(out.contains("Zoom: 1.00x") && out.contains("Zoom: 4.00x"), out);
		assertTrue(settings().contains("\"zoom\": 0.25"), settings());
	}

	@Test
	void settingsScreenChangesEachSettingAndSavesOnDoneOrEscape() throws IOException {
		// Three presses take the position from TOP_RIGHT to TOP_LEFT, and the sliders go to their
		// ends. The exact output shows that a disabled HUD draws nothing and that Done closes the
		// screen.
		String out = play("book 3 7", "tick 5", "key 82", "tick 1", "click 0", "click 0", "click 0", "click 1 1", "click 2 0", "click 3", "render", "click 4", "render");
		assertEquals("screen Map Book HUD\nwidget 0 Position: TOP_LEFT\nwidget 1 Size: 320 px\nwidget 2 Zoom: 0.25x\nwidget 3 Enabled: No\nwidget 4 Done\n", out);
		assertTrue(settings().contains("\"enabled\": false,\n  \"position\": \"TOP_LEFT\",\n  \"size\": 320,\n  \"zoom\": 0.25"), settings());
		// One more press, four in all, brings TOP_RIGHT back, and escape also saves.
		assertTrue(play("key 82", "tick 1", "click 0", "click 3", "render", "esc", "render").endsWith("Enabled: Yes\nwidget 4 Done\n"));
		assertTrue(settings().contains("\"enabled\": true,\n  \"position\": \"TOP_RIGHT\""), settings());
	}

	@Test
	void minimapDrawsTheBooksMapsInTheConfiguredCornerUnlessTheBookIsInHand() throws IOException {
		writeSettings("{\"position\": \"BOTTOM_LEFT\", \"size\": 64, \"zoom\": 2, \"offsetX\": 10, \"offsetY\": 20}");
		String out = play("book 3 7", "tick 5", "move 200 0", "tick 15", "move 0 0", "render", "select 3", "render");
		// The inner square runs from 10 to 74 across and from 156 to 220 (240 - 20) down. At zoom
		// 2 each map spans 256 pixels, and once the book is selected the second render prints
		// nothing.
		assertEquals("map book 7: sent 2 maps to Steve\nfill 8.0 154.0 76.0 222.0 99000000\nscissor 10.0 156.0 74.0 220.0\nmap 0 -86.0 60.0 170.0 316.0\nmap 1 426.0 60.0 682.0 316.0\nsprite minecraft:hud/locator_bar_dot/map_decorations/player 58.0 204.0 26.0 172.0 ffffffff\nscissor off\n", out);
	}

	@Test
	void markersShowTheLocalPlayerAndEachSyncedPlayerInTheSameDimension() throws IOException {
		String out = play("book 3 7", "move 0 0 90", "tick 5", "render", "join Alex 30 -20 minecraft:overworld 7", "join Bob 0 0 minecraft:the_nether 7", "tick 15", "render");
		// Alex's marker centres on 393.5, 41: the box centre 371, 56 plus 30 × 0.75 and -20 ×
		// 0.75.
		assertTrue(out.endsWith("player 399.5 47.0 387.5 35.0 ff1f2e3e\nsprite minecraft:hud/locator_bar_dot/map_decorations/player 365.0 62.0 377.0 50.0 ffffffff\nscissor off\n"), out);
		assertEquals(3, out.split("sprite").length - 1, out);
	}

	@Test
	void serverPartTicksInventoryBooksAndSendsUpdatesEveryTwentyTicks() throws IOException {
		String out = play("book 0 8", "book 3 7", "tick 4", "render", "tick 1", "move 200 0", "tick 15", "tick 19");
		// Book 8 sits in the selected slot 0. The render at tick 4 prints nothing, only book 7
		// reports, at tick 20, and ticks 21 to 39 bring no second report.
		assertEquals("map book 7: sent 2 maps to Steve\n", out);
	}
}
