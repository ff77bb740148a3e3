package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;

    /**
     * A missing name or main gives null and a missing version the text "null", where Bukkit
     * rejects them with InvalidDescriptionException.
     */
    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yml = new Yaml().load(pluginYml);
        name = (String) yml.get("name");
        version = String.valueOf(yml.get("version"));
        main = (String) yml.get("main");
        Object commandMap = yml.get("commands");
        commands = commandMap instanceof Map ? ((Map<String, ?>) commandMap).keySet() : Collections.<String>emptySet();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Set<String> getCommands() {
        return commands;
    }
}
