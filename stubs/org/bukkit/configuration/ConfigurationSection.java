package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's configuration sections: nested maps read and written by dotted paths. A
 * path absent here is read from the defaults, except where a default value is passed.
 */
public class ConfigurationSection {
    private final Map<String, Object> values;
    private final ConfigurationSection defaults;
    private final String prefix;

    protected ConfigurationSection(Map<String, Object> values, ConfigurationSection defaults, String prefix) {
        this.values = values;
        this.defaults = defaults;
        this.prefix = prefix;
    }

    /**
     * This takes no deep flag and returns the live root map, even for a child section; Bukkit's
     * getValues(deep) returns a new map of this section.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    public ConfigurationSection getDefaults() {
        return defaults;
    }

    /**
     * A section comes back as its nested Map here, where Bukkit's get returns a
     * ConfigurationSection.
     */
    public Object get(String path) {
        Object value = find(prefix + path);
        return value == null && defaults != null ? defaults.get(prefix + path) : value;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = find(prefix + path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map ? new ConfigurationSection(values, defaults, prefix + path + '.') : null;
    }

    /**
     * Sets a value here, creating the sections on its path; null removes it.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = (prefix + path).split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = map.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                map.put(keys[i], child);
            }
            map = (Map<String, Object>) child;
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    /**
     * The keys set here, not in the defaults; deep adds every nested path, e.g. "sound" and
     * "sound.enabled".
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        Object section = prefix.isEmpty() ? values : find(prefix.substring(0, prefix.length() - 1));
        addKeys(keys, "", section, deep);
        return keys;
    }

    private static void addKeys(Set<String> keys, String path, Object section, boolean deep) {
        if (section instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) section).entrySet()) {
                keys.add(path + entry.getKey());
                if (deep) {
                    addKeys(keys, path + entry.getKey() + '.', entry.getValue(), true);
                }
            }
        }
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
