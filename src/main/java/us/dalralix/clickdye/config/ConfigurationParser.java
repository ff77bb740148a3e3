/*
 * Reads the plugin's config file from disk and turns it into an immutable Configuration. parse
 * reloads the file, migrates an old boolean "sound" entry, then reads each feature in turn,
 * logging what is enabled and replacing unknown or forbidden values with fallbacks.
 * getPaintbrushConfig and isIllegalMaterial handle the tool settings. Each call returns a new
 * object, so picking up edits means calling parse again.
 */
package us.dalralix.clickdye.config;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import us.dalralix.clickdye.util.Materials;

public final class ConfigurationParser {

	private final JavaPlugin plugin;

	public ConfigurationParser(JavaPlugin plugin) {this.plugin = plugin;}

	public Configuration parse() {
		// These placeholders reach the Configuration unchanged when their feature is off.
		Sound soundType = null;
		float soundVolume = 0f;
		float soundPitch = 0f;
		int bulkDyeLimit = 0;
		boolean bulkDyeMessageEnabled = false;
		Logger log = plugin.getLogger();

		// Reload the config file from disk.
		plugin.reloadConfig();
		// reloadConfig must run first, because getConfig otherwise returns the copy cached from
		// the previous load.
		FileConfiguration config = plugin.getConfig();

		// Update the older boolean-based sound option to the new format.
		updateSoundOption(plugin, config);

		boolean loggingEnabled = config.getBoolean("logchanges", true);

		boolean soundEnabled = config.getBoolean("sound.enabled", true);
		if(soundEnabled){
			log.info("Dye sounds enabled.");
			String soundName = config.getString("sound.type");
			try {
				soundType = Sound.valueOf(soundName);
			}
			catch (IllegalArgumentException | NullPointerException e){
				log.warning("Could not parse sound type. Using default sound.");
				soundType = Sound.ENTITY_CHICKEN_EGG;
			}
			// A missing volume or pitch falls back to Bukkit's default lookup, which ends at 0.
			soundVolume = (float) config.getDouble("sound.volume");
			soundPitch = (float) config.getDouble("sound.pitch");
		}

		boolean particlesEnabled = config.getBoolean("particles", true);
		if(particlesEnabled) {
			log.info("Dye particles enabled.");
		}

		boolean useProportionalEnabled = config.getBoolean("proportionaldyeamount");
		if(useProportionalEnabled) {
            log.info("Proportional dye usage enabled.");
		}

		ConfigurationSection eraserSection = config.getConfigurationSection("eraser");
		Material eraserMaterial = null;
		boolean eraserDyeDropEnabled = false;
		boolean eraserNameEnabled = false;
		String eraserName = null;

		// Everything under this section, including dropdye and checkname, is read only when the
		// eraser is enabled, so with it off every eraser value keeps its initial null or false.
		if(eraserSection.getBoolean("enabled")){
			// Parse the material. If no valid material is parsed, disable the eraser.
			String matName = eraserSection.getString("material");
			eraserMaterial = Material.matchMaterial(matName);
			// matchMaterial returns null for an unknown name, which leaves the eraser without a
			// material, yet dropdye and checkname below are still read.
			if(eraserMaterial == null){
				log.warning("Eraser material \"" + matName + "\" is invalid."
						+ " Eraser disabled.");
			}else{
				// A matched but forbidden material, such as AIR, is replaced with PAPER instead of
				// disabling the tool.
				if(isIllegalMaterial(eraserMaterial)){
					log.warning("Eraser material cannot be " + eraserMaterial.name()
							+ ", defaulting to paper.");
					eraserMaterial = Material.PAPER;
				}
				log.info("Eraser enabled with material " + eraserMaterial.name() + '.');
			}

			eraserDyeDropEnabled = eraserSection.getBoolean("dropdye");
			if(eraserDyeDropEnabled){
				log.info("Dye will be dropped when eraser is used.");
			}

			eraserNameEnabled = eraserSection.getBoolean("checkname");
			if(eraserNameEnabled) {
				eraserName = ChatColor.translateAlternateColorCodes('&',
						eraserSection.getString("name"));
                log.info("Eraser name checking enabled with name \"" + eraserName + '"');
			}
		}

		// These two paintbrush flags are read here rather than in getPaintbrushConfig and go into
		// the Configuration directly.
		boolean actionBarEnabled = config.getBoolean("paintbrush.showactionbar");
		boolean paintbrushSneakRequired = config.getBoolean("paintbrush.requiresneak");

		Configuration.ToolConfig eraserConfig = new Configuration.ToolConfig(eraserMaterial, eraserName, eraserNameEnabled);
		Configuration.ToolConfig paintbrushConfig = getPaintbrushConfig(log, config);

		boolean bulkDyeEnabled = config.getBoolean("bulkdye.enabled");
		if(bulkDyeEnabled) {
			// Stays 0 when bulk dyeing is off, so the limit only means something alongside the
			// enabled flag.
			bulkDyeLimit = config.getInt("bulkdye.limit");
			log.info("Bulk dyeing enabled with a limit of " + bulkDyeLimit + '.');
			bulkDyeMessageEnabled = config.getBoolean("bulkdye.message");
		}

		boolean shulkerBoxesEnabled = config.getBoolean("shulkerboxes");
		if(shulkerBoxesEnabled) {
            log.info("Shulker box dyeing enabled.");
		}

		boolean worldGuardEnabled = config.getBoolean("protection.worldguard.enabled");

		return new Configuration(soundEnabled, soundType, soundVolume, soundPitch,
				particlesEnabled, eraserDyeDropEnabled, useProportionalEnabled, loggingEnabled,
				bulkDyeEnabled, bulkDyeLimit, bulkDyeMessageEnabled, shulkerBoxesEnabled,
                actionBarEnabled, eraserConfig, paintbrushConfig, paintbrushSneakRequired,
				worldGuardEnabled);
	}

	private void updateSoundOption(JavaPlugin plugin, FileConfiguration config) {
		// An older config stored "sound" as a plain true or false. That value is overwritten with
		// the default sound section and saved before any sound.* key is read, so the old setting
		// is not carried over.
		if(config.isBoolean("sound")){
			config.set("sound", config.getDefaults().get("sound"));
			plugin.saveConfig();
		}
	}

	private Configuration.ToolConfig getPaintbrushConfig(Logger log, FileConfiguration config){
        ConfigurationSection paintbrushSection = config.getConfigurationSection("paintbrush");
        Material paintbrushMaterial = null;
        // Unlike the eraser, checkname and name are read whether or not the paintbrush is enabled,
        // so the paintbrush name is always translated.
        if(paintbrushSection.getBoolean("enabled")){
            String matName = paintbrushSection.getString("material");
            paintbrushMaterial = Material.matchMaterial(matName);
            if(paintbrushMaterial == null){
                log.warning("Paintbrush material \"" + matName + "\" is invalid."
                        + " Paintbrush disabled.");
            }else{
                if(isIllegalMaterial(paintbrushMaterial)){
                    log.warning("Paintbrush material cannot be " + paintbrushMaterial.name()
                            + ", defaulting to paper.");
                    paintbrushMaterial = Material.PAPER;
                }
                log.info("Paintbrush enabled with material " + paintbrushMaterial.name() + '.');
            }
        }
        boolean paintbrushNameEnabled = paintbrushSection.getBoolean("checkname");
        // The '&' codes become Minecraft color codes, so "&aBrush" turns into a green "Brush".
        String paintbrushName = ChatColor.translateAlternateColorCodes('&',
                paintbrushSection.getString("name"));
        if(paintbrushNameEnabled) {
            log.info("Paintbrush name checking enabled with name \"" + paintbrushName + '"');
        }

        return new Configuration.ToolConfig(paintbrushMaterial, paintbrushName, paintbrushNameEnabled);
    }

	private static boolean isIllegalMaterial(Material mat) {
		// AIR and any material that Materials.isDye accepts are refused as tool items.
		return mat == Material.AIR || Materials.isDye(mat);
	}
}
