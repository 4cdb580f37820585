// Fabric Loader stand-in: loads the mod of the fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final JsonObject mod = JsonParser.parseReader(new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * This stub knows only the mod in fabric.mod.json and gives empty for any other id, whereas
	 * Fabric Loader finds any loaded mod.
	 */
	public Optional<ModContainer> getModContainer(String id) {
		return mod.get("id").getAsString().equals(id) ? Optional.of(new ModContainer(id)) : Optional.empty();
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
		List<T> entrypoints = new ArrayList<>();
		for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
		return entrypoints;
	}
}
