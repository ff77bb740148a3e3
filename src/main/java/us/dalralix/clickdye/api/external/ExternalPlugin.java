package us.dalralix.clickdye.api.external;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Represents a plugin dependency of ClickDye.
 *
 */
public interface ExternalPlugin {

    /**
     * Gets the name of the plugin.
     *
     * @return the name of the plugin
     */
    String getName();

    /**
     * Gets the version of the plugin.
     *
     * @return the version of the plugin
     */
    String getVersion();

    /**
     * Gets the Java plugin instance.
     *
     * @return the JavaPlugin instance of the plugin
     */
    JavaPlugin getJavaPlugin();
}
