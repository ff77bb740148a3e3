/*
 * Identifies an outside plugin by its name, version and loaded plugin instance.
 */
package us.dalralix.clickdye.external;

import org.bukkit.plugin.java.JavaPlugin;

public interface ExternalPlugin {

    String getName();

    String getVersion();

    JavaPlugin getJavaPlugin();

}
