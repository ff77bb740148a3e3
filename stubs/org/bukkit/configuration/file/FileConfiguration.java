/*
 * Parses YAML with SnakeYAML, keeping the bundled defaults as a separate configuration; unlike
 * Bukkit, where save(File) declares IOException, both loading and saving here wrap I/O failures in
 * UncheckedIOException, and Options has only the copyDefaults setter, without the getter Bukkit
 * also offers.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration file, read and written with SnakeYAML.
 */
public class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    private FileConfiguration(Map<String, Object> values, FileConfiguration defaults) {
        super(values, defaults, "");
    }

    /**
     * Reads the file, if it exists, with the given YAML as its defaults.
     */
    public static FileConfiguration load(File file, InputStream defaults) {
        try (Reader in = new InputStreamReader(defaults, StandardCharsets.UTF_8)) {
            FileConfiguration defaultConfig = new FileConfiguration(parse(in), null);
            if (!file.exists()) {
                return new FileConfiguration(new LinkedHashMap<String, Object>(), defaultConfig);
            }
            try (Reader fileIn = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                return new FileConfiguration(parse(fileIn), defaultConfig);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> parse(Reader in) {
        Map<String, Object> values = new Yaml().load(in);
        return values == null ? new LinkedHashMap<String, Object>() : values;
    }

    public Options options() {
        return options;
    }

    /**
     * Writes the values, with the missing defaults added first when copyDefaults is on.
     */
    public void save(File file) {
        if (options.copyDefaults) {
            copyMissing(getDefaults().getValues(), getValues());
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), new Yaml(dumper).dump(getValues()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object present = to.get(entry.getKey());
            if (present == null) {
                to.put(entry.getKey(), entry.getValue());
            } else if (present instanceof Map && entry.getValue() instanceof Map) {
                copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) present);
            }
        }
    }

    /**
     * Stand-in for Bukkit's FileConfigurationOptions.
     */
    public static final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
