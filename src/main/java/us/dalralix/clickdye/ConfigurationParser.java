/*
 * Turns the plugin's config file into one immutable Configuration. parseConfiguration reloads the
 * file from disk and upgrades an old boolean sound entry. It then reads each feature section in
 * turn, logs what is enabled, and swaps in fixed built-in values for bad sound or material input;
 * getPaintbrushConfig builds the paintbrush tool settings. Settings for a disabled feature keep
 * their zero, false or null starting values when everything goes to the Configuration constructor.
 */
package us.dalralix.clickdye;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

final class ConfigurationParser {
	private final JavaPlugin plugin;

	ConfigurationParser(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	Configuration parseConfiguration() {
		// These locals keep these starting values when their feature is off, and Configuration
		// then reports them as they are.
		Sound soundType = null;
		float soundVolume = 0;
		float soundPitch = 0;
		int bulkDyeLimit = 0;
		boolean bulkDyeMessageEnabled = false;

		Logger log = plugin.getLogger();

		// Reloading before getConfig means a second call sees edits to the file rather than the
		// copy already in memory.
		plugin.reloadConfig();
		FileConfiguration config = plugin.getConfig();

		// Replace an old boolean "sound" setting with the default sound section
		if (config.isBoolean("sound")) {
			// Replaces the boolean with the whole default sound section and writes it back, so the
			// file then holds the sound.enabled, type, volume and pitch keys read below.
			config.set("sound", config.getDefaults().get("sound"));
			plugin.saveConfig();
		}

		boolean loggingEnabled = config.getBoolean("logchanges", true);

		/*
		Sounds
		 */
		boolean soundEnabled = config.getBoolean("sound.enabled", true);
		if (soundEnabled) {
			log.info("Dye sounds enabled.");

			String soundName = config.getString("sound.type");
			try {
				// Enum.valueOf throws IllegalArgumentException for an unknown name and
				// NullPointerException when the key is missing; both are caught here.
				soundType = Sound.valueOf(soundName);
			} catch (IllegalArgumentException | NullPointerException e) {
				log.warning("Could not parse sound type. Using default sound.");
				soundType = Sound.ENTITY_CHICKEN_EGG;
			}
			// Read as doubles and narrowed to float, the type that Configuration keeps.
			soundVolume = (float) config.getDouble("sound.volume");
			soundPitch = (float) config.getDouble("sound.pitch");
		}

		/*
		Particles
		 */
		boolean particlesEnabled = config.getBoolean("particles", true);
		if (particlesEnabled) {
			log.info("Dye particles enabled.");
		}

		/*
		Proportional dyes
		 */
		boolean useProportionalEnabled = config.getBoolean("proportionaldyeamount");
		if (useProportionalEnabled) {
			log.info("Proportional dye usage enabled.");
		}

		/*
		Eraser
		 */
		ConfigurationSection eraserSection = config.getConfigurationSection("eraser");

		Material eraserMaterial = null;
		boolean eraserDyeDropEnabled = false;
		boolean eraserNameEnabled = false;
		String eraserName = null;

		// With the eraser off, none of its keys are read, and its material, name and flags keep
		// their defaults.
		if (eraserSection.getBoolean("enabled")) {
			String matName = eraserSection.getString("material");
			// An unmatched name yields null, which leaves the eraser without a material.
			eraserMaterial = Material.matchMaterial(matName);

			if (eraserMaterial == null) {
				log.warning("Eraser material \"" + matName + "\" is invalid. Eraser disabled.");

			} else {
				// Air and ink sac are rejected, so a name that matches INK_SAC ends up as PAPER
				// with a warning.
				if (eraserMaterial == Material.AIR || eraserMaterial == Material.INK_SAC) {
					log.warning("Eraser material cannot be " + eraserMaterial.name() + ", defaulting to paper.");
					eraserMaterial = Material.PAPER;
				}

				log.info("Eraser enabled with material " + eraserMaterial.name() + '.');
			}

			// The drop-dye and name-check flags are read even when the material was invalid.
			eraserDyeDropEnabled = eraserSection.getBoolean("dropdye");
			if (eraserDyeDropEnabled) {
				log.info("Dye will be dropped when eraser is used.");
			}

			eraserNameEnabled = eraserSection.getBoolean("checkname");
			if (eraserNameEnabled) {
				// Turns '&' colour codes into chat colour codes, so "&6Eraser" becomes
				// gold-coloured "Eraser" text.
				eraserName = ChatColor.translateAlternateColorCodes('&', eraserSection.getString("name"));
				log.info("Eraser name checking enabled with name \"" + eraserName + '"');
			}
		}

		/*
		Paintbrush
		 */
		boolean actionBarEnabled = config.getBoolean("paintbrush.showactionbar");
		boolean paintbrushSneakRequired = config.getBoolean("paintbrush.requiresneak");

		// Built even when the eraser is off, so Configuration always receives an eraser
		// ToolConfig.
		Configuration.ToolConfig eraserConfig = new Configuration.ToolConfig(eraserMaterial, eraserName, eraserNameEnabled);
		Configuration.ToolConfig paintbrushConfig = getPaintbrushConfig(log, config);

		/*
		Bulk dyeing
		 */
		boolean bulkDyeEnabled = config.getBoolean("bulkdye.enabled");
		if (bulkDyeEnabled) {
			// Read only when bulk dyeing is on; otherwise the limit stays 0 and the message stays
			// off.
			bulkDyeLimit = config.getInt("bulkdye.limit");
			log.info("Bulk dyeing enabled with a limit of " + bulkDyeLimit + '.');
			bulkDyeMessageEnabled = config.getBoolean("bulkdye.message");
		}

		/*
		Shulker boxes
		 */
		boolean shulkerBoxesEnabled = config.getBoolean("shulkerboxes");
		if (shulkerBoxesEnabled) {
			log.info("Shulker box dyeing enabled.");
		}

		/*
		WorldGuard
		 */
		boolean worldGuardEnabled = config.getBoolean("protection.worldguard.enabled");

		return new Configuration(soundEnabled, soundType, soundVolume, soundPitch, particlesEnabled,
		                eraserDyeDropEnabled, useProportionalEnabled, loggingEnabled, bulkDyeEnabled,
		                bulkDyeLimit, bulkDyeMessageEnabled, shulkerBoxesEnabled, actionBarEnabled,
		                eraserConfig, paintbrushConfig, paintbrushSneakRequired, worldGuardEnabled);
	}

	/**
	 * Mirrors the eraser block for the paintbrush section, except that checkname and name are read
	 * whether or not the paintbrush is enabled.
	 */
	private Configuration.ToolConfig getPaintbrushConfig(Logger log, FileConfiguration config) {
		ConfigurationSection paintbrushSection = config.getConfigurationSection("paintbrush");

		Material paintbrushMaterial = null;

		if (paintbrushSection.getBoolean("enabled")) {
			String matName = paintbrushSection.getString("material");
			paintbrushMaterial = Material.matchMaterial(matName);

			if (paintbrushMaterial == null) {
				log.warning("Paintbrush material \"" + matName + "\" is invalid. Paintbrush disabled.");
			} else {
				if (paintbrushMaterial == Material.AIR || paintbrushMaterial == Material.INK_SAC) {
					log.warning("Paintbrush material cannot be " + paintbrushMaterial.name() + ", defaulting to paper.");
					paintbrushMaterial = Material.PAPER;
				}

				log.info("Paintbrush enabled with material " + paintbrushMaterial.name() + '.');
			}
		}

		boolean paintbrushNameEnabled = paintbrushSection.getBoolean("checkname");
		// Translated even when name checking is off, so getPaintbrushName returns it either way.
		String paintbrushName = ChatColor.translateAlternateColorCodes('&', paintbrushSection.getString("name"));
		if (paintbrushNameEnabled) {
			log.info("Paintbrush name checking enabled with name \"" + paintbrushName + '"');
		}

		return new Configuration.ToolConfig(paintbrushMaterial, paintbrushName, paintbrushNameEnabled);
	}
}
