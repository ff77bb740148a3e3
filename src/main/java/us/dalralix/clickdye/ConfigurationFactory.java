/*
 * Reads the plugin's config file and turns it into one Configuration value. parseConfiguration
 * reloads the file and rewrites an old boolean "sound" key as the default section. It then reads
 * each feature's settings, logs which ones are on, and passes everything to the Configuration
 * constructor. Eraser and paintbrush settings become ToolConfig values, and the paintbrush ones
 * are built by a helper that reads its own section. Settings for features that are off keep their
 * zero, false or null starting values.
 */
package us.dalralix.clickdye;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds only the plugin, whose config and logger are fetched again on every parse.
 */
final class ConfigurationFactory {
    private final JavaPlugin plugin;
    
    ConfigurationFactory(final JavaPlugin plugin) {
        this.plugin = plugin;
    }
    
    Configuration parseConfiguration() {
        // These start at zero, false or null so that a disabled feature passes those values on to
        // Configuration.
        Sound soundType = null;
        float soundVolume = 0, soundPitch = 0;
        int bulkDyeLimit = 0;
        boolean bulkDyeMessageEnabled = false;
        
        Logger log = plugin.getLogger();
        
        // plugin config stuff
        plugin.reloadConfig();
        // The reload just before this makes getConfig return what is on disk now, not the copy
        // loaded earlier.
        FileConfiguration config = plugin.getConfig();
        if(config.isBoolean("sound")) {// old boolean "sound" setting is replaced by the default section
            // Writes the default sound section over the old boolean and saves it, so the file now
            // has the section layout that the "sound.*" reads below expect.
            config.set("sound", config.getDefaults().get("sound"));
            plugin.saveConfig();
        }
        
        // Logging of changes defaults to true when the key is missing or is not a boolean.
        final boolean loggingEnabled = config.getBoolean("logchanges", true);
        final boolean soundEnabled = config.getBoolean("sound.enabled", true);
        if(soundEnabled) {
            log.info("Dye sounds enabled.");
            final String soundName = config.getString("sound.type");
            try {
                // valueOf needs the exact enum constant name; a missing name throws
                // NullPointerException and an unknown one throws IllegalArgumentException, and
                // both fall back to ENTITY_CHICKEN_EGG.
                soundType = Sound.valueOf(soundName);
            } catch(final IllegalArgumentException | NullPointerException e) {
                log.warning("Could not parse sound type. Using default sound.");
                soundType = Sound.ENTITY_CHICKEN_EGG;
            }
            // Volume and pitch are read as doubles and narrowed to float for Configuration; they
            // stay 0 when sound is disabled.
            soundVolume = (float) config.getDouble("sound.volume");
            soundPitch = (float) config.getDouble("sound.pitch");
        }
        final boolean particlesEnabled = config.getBoolean("particles", true);
        if(particlesEnabled) {
            log.info("Dye particles enabled.");
        }
        // No default is given, so a missing key reads as false.
        final boolean useProportionalEnabled = config.getBoolean("proportionaldyeamount");
        if(useProportionalEnabled) {
            log.info("Proportional dye usage enabled.");
        }
        
        ConfigurationSection eraserSection = config.getConfigurationSection("eraser");
        Material eraserMaterial = null;
        boolean eraserDyeDropEnabled = false;
        boolean eraserNameEnabled = false;
        String eraserName = null;
        // Eraser settings are read only when it is enabled; otherwise its material and name stay
        // null and both flags stay false.
        if(eraserSection.getBoolean("enabled")) {
            String matName = eraserSection.getString("material");
            // matchMaterial returns null for an unknown name, and that null material turns the
            // eraser off while dropdye and checkname are still read below.
            eraserMaterial = Material.matchMaterial(matName);
            if(eraserMaterial == null) {
                log.warning("Eraser material \"" + matName + "\" is invalid. Eraser disabled.");
            } else {
                // AIR and INK_SAC are replaced by PAPER, since a tool made of dye or of nothing
                // cannot be told apart from normal use.
                if(eraserMaterial == Material.AIR || eraserMaterial == Material.INK_SAC) {
                    log.warning("Eraser material cannot be " + eraserMaterial.name() + ", defaulting to paper.");
                    eraserMaterial = Material.PAPER;
                }
                log.info("Eraser enabled with material " + eraserMaterial.name() + '.');
            }
            eraserDyeDropEnabled = eraserSection.getBoolean("dropdye");
            if(eraserDyeDropEnabled) {
                log.info("Dye will be dropped when eraser is used.");
            }
            eraserNameEnabled = eraserSection.getBoolean("checkname");
            if(eraserNameEnabled) {
                // Turns '&' colour codes in the configured name into Minecraft's colour codes
                // before it is stored and logged.
                eraserName = ChatColor.translateAlternateColorCodes('&', eraserSection.getString("name"));
                log.info("Eraser name checking enabled with name \"" + eraserName + '"');
            }
        }
        
        final boolean actionBarEnabled = config.getBoolean("paintbrush.showactionbar");
        final boolean paintbrushSneakRequired = config.getBoolean("paintbrush.requiresneak");
        
        // Built even when the eraser is disabled, in which case the material is null.
        final Configuration.ToolConfig eraserConfig = new Configuration.ToolConfig(eraserMaterial, eraserName, eraserNameEnabled);
        final Configuration.ToolConfig paintbrushConfig = this.getPaintbrushConfig(log, config);
        
        final boolean bulkDyeEnabled = config.getBoolean("bulkdye.enabled");
        if(bulkDyeEnabled) {
            // The limit is only read when bulk dyeing is on; otherwise it stays 0.
            bulkDyeLimit = config.getInt("bulkdye.limit");
            log.info("Bulk dyeing enabled with a limit of " + bulkDyeLimit + '.');
            bulkDyeMessageEnabled = config.getBoolean("bulkdye.message");
        }
        final boolean shulkerBoxesEnabled = config.getBoolean("shulkerboxes");
        if(shulkerBoxesEnabled)
            log.info("Shulker box dyeing enabled.");
        final boolean worldGuardEnabled = config.getBoolean("protection.worldguard.enabled");

        // Arguments are matched by position, and many neighbours are booleans, so swapping two
        // would still compile but would mix up the settings.
        return new Configuration(soundEnabled, soundType, soundVolume, soundPitch, particlesEnabled,
            eraserDyeDropEnabled, useProportionalEnabled, loggingEnabled, bulkDyeEnabled, bulkDyeLimit,
            bulkDyeMessageEnabled, shulkerBoxesEnabled, actionBarEnabled, eraserConfig, paintbrushConfig,
            paintbrushSneakRequired, worldGuardEnabled);
    }
    
    /**
     * The material is read only when the paintbrush is enabled and is null if disabled or
     * unmatched, whereas checkname and name are always read, so a disabled paintbrush still
     * carries its name.
     */
    private Configuration.ToolConfig getPaintbrushConfig(final Logger log, final FileConfiguration config) {
        Material paintbrushMaterial = null;
        ConfigurationSection paintbrushSection = config.getConfigurationSection("paintbrush");
        if(paintbrushSection.getBoolean("enabled")) {
            String matName = paintbrushSection.getString("material");
            
            paintbrushMaterial = Material.matchMaterial(matName);
            if(paintbrushMaterial == null) {
                log.warning("Paintbrush material \"" + matName + "\" is invalid. Paintbrush disabled.");
            } else {
                // The same substitution as for the eraser: AIR or INK_SAC becomes PAPER.
                if(paintbrushMaterial == Material.AIR || paintbrushMaterial == Material.INK_SAC) {
                    log.warning("Paintbrush material cannot be " + paintbrushMaterial.name() + ", defaulting to paper.");
                    paintbrushMaterial = Material.PAPER;
                }
                log.info("Paintbrush enabled with material " + paintbrushMaterial.name() + '.');
            }
        }
        final boolean paintbrushNameEnabled = paintbrushSection.getBoolean("checkname");
        // Translated even when name checking is off, so this value is never left untranslated.
        final String paintbrushName = ChatColor.translateAlternateColorCodes('&', paintbrushSection.getString("name"));
        if(paintbrushNameEnabled) {
            log.info("Paintbrush name checking enabled with name \"" + paintbrushName + '"');
        }
        return new Configuration.ToolConfig(paintbrushMaterial, paintbrushName, paintbrushNameEnabled);
    }
}
