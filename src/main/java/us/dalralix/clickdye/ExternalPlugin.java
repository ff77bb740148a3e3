/*
 * Describes another server plugin hooked into, by name, version and plugin instance.
 */
package us.dalralix.clickdye;

import org.bukkit.plugin.java.JavaPlugin;

public interface ExternalPlugin {
    String getName();

    String getVersion();

    JavaPlugin getJavaPlugin();
}
