/*
 * Holds the HUD settings and stores them as pretty-printed JSON at config/map_book_hud.json under
 * the game directory. load writes defaults when the file is absent, otherwise parses it and forces
 * each number into range; save writes the current values back.
 */
package net.galrozo.mapbookhud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class MapBookHudConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	boolean enabled = true;
	Position position = Position.TOP_RIGHT;
	int size = 96;
	double zoom = 0.75;
	int offsetX = 8;
	int offsetY = 8;

	enum Position { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

	void save() {
		try {
			Files.createDirectories(path().getParent());
			Files.writeString(path(), GSON.toJson(this));
		} catch (IOException exception) {
			throw new IllegalStateException("Unable to save " + path(), exception);
		}
	}

	/**
	 * Any read or parse failure, including an empty file that parses to null, is rethrown as
	 * IllegalStateException, so a broken file stops initialisation instead of falling back to
	 * defaults.
	 */
	static MapBookHudConfig load() {
		Path path = path();
		try {
			if (!Files.exists(path)) {
				MapBookHudConfig config = new MapBookHudConfig();
				Files.createDirectories(path.getParent());
				Files.writeString(path, GSON.toJson(config));
				return config;
			}
			MapBookHudConfig config = GSON.fromJson(Files.readString(path), MapBookHudConfig.class);
			if (config == null) throw new JsonParseException("empty configuration");
			// Out-of-range values are pulled to the nearest bound, so size 500 becomes 320.
			config.size = Math.clamp(config.size, 64, 320);
			config.zoom = Math.clamp(config.zoom, 0.25, 4.0);
			config.offsetX = Math.clamp(config.offsetX, 0, 1000);
			config.offsetY = Math.clamp(config.offsetY, 0, 1000);
			if (config.position == null) config.position = Position.TOP_RIGHT;
			return config;
		} catch (IOException | JsonParseException | IllegalStateException exception) {
			throw new IllegalStateException("Unable to load " + path, exception);
		}
	}

	private static Path path() {
		return MapBookHudClient.minecraft().gameDirectory.toPath().resolve("config/map_book_hud.json");
	}
}
