package net.neoforged.fml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for FML's ModContainer: registering a config loads it from config/MODID-TYPE.toml under the given folder. */
public class ModContainer {
	private final String modId;
	private final Path folder;

	public ModContainer(String modId, Path folder) {
		this.modId = modId;
		this.folder = folder;
	}

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		Path file = folder.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
		Map<String, String> entries = new HashMap<>();
		try {
			for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
				// Reads only flat key = value lines and cuts at '#'; unlike NeoForge, TOML tables
				// and quoting are not parsed.
				String[] keyValue = line.replaceAll("#.*", "").split("=", 2);
				if (keyValue.length == 2) {
					entries.put(keyValue[0].trim(), keyValue[1].trim());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		spec.load(entries);
	}
}
