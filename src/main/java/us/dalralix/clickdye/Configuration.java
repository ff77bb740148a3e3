/*
 * Holds every plugin setting as final fields exposed through getters, so an instance never changes
 * after the parser builds it. Eraser and paintbrush settings sit in ToolConfig objects, and their
 * getters read through to those. A disabled feature keeps whatever the parser passed in: a null
 * Sound when sound is off, a null tool material when a tool is off or its material name was
 * invalid, and a zero bulk dye limit when bulk dyeing is off.
 */
package us.dalralix.clickdye;

import org.bukkit.Material;
import org.bukkit.Sound;

public class Configuration {

	private final boolean soundEnabled;
	private final Sound soundType;
	private final float soundVolume;
	private final float soundPitch;
	private final boolean particlesEnabled;
	private final boolean eraserDyeDropEnabled;
	private final boolean useProportionalEnabled;
	private final boolean loggingEnabled;
	private final boolean bulkDyeEnabled;
	private final int bulkDyeLimit;
	private final boolean bulkDyeMessageEnabled;
	private final boolean shulkerBoxesEnabled;
	/**
	 * Holds the eraser's material, display name and name-check flag. The parser always builds this
	 * object, but its material and name may be null.
	 */
	private final ToolConfig eraserConfig;
	private final ToolConfig paintbrushConfig;
	private final boolean actionBarEnabled;
	private final boolean paintbrushSneakRequired;
	private final boolean worldGuardEnabled;

	/**
	 * The parameter order differs from the field order: actionBarEnabled comes before the two
	 * ToolConfig arguments, and many booleans sit side by side. A call that swaps two of them
	 * still compiles, so match each argument to its name when editing.
	 */
	Configuration(boolean soundEnabled, Sound soundType, float soundVolume, float soundPitch,
	              boolean particlesEnabled, boolean eraserDyeDropEnabled, boolean useProportionalEnabled,
	              boolean loggingEnabled, boolean bulkDyeEnabled, int bulkDyeLimit,
	              boolean bulkDyeMessageEnabled, boolean shulkerBoxesEnabled, boolean actionBarEnabled,
	              ToolConfig eraserConfig, ToolConfig paintbrushConfig, boolean paintbrushSneakRequired,
	              boolean worldGuardEnabled) {
		this.soundEnabled = soundEnabled;
		this.soundType = soundType;
		this.soundVolume = soundVolume;
		this.soundPitch = soundPitch;
		this.particlesEnabled = particlesEnabled;
		this.eraserDyeDropEnabled = eraserDyeDropEnabled;
		this.actionBarEnabled = actionBarEnabled;
		this.eraserConfig = eraserConfig;
		this.useProportionalEnabled = useProportionalEnabled;
		this.loggingEnabled = loggingEnabled;
		this.bulkDyeEnabled = bulkDyeEnabled;
		this.bulkDyeLimit = bulkDyeLimit;
		this.bulkDyeMessageEnabled = bulkDyeMessageEnabled;
		this.shulkerBoxesEnabled = shulkerBoxesEnabled;
		this.paintbrushConfig = paintbrushConfig;
		this.paintbrushSneakRequired = paintbrushSneakRequired;
		this.worldGuardEnabled = worldGuardEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public boolean isParticlesEnabled() {
		return particlesEnabled;
	}

	/**
	 * Null when the eraser is turned off or its configured material did not match, so check for
	 * null before comparing item types.
	 */
	public Material getEraserMaterial() {
		return eraserConfig.material;
	}

	public boolean isEraserDyeDropEnabled() {
		return eraserDyeDropEnabled;
	}

	public boolean isEraserNameEnabled() {
		return eraserConfig.nameEnabled;
	}

	public boolean isPaintbrushSneakRequired() {
		return paintbrushSneakRequired;
	}

	public boolean isPaintbrushNameEnabled() {
		return paintbrushConfig.nameEnabled;
	}

	/**
	 * The parser translates and stores this name even when name checking is off, unlike the eraser
	 * name.
	 */
	public String getPaintbrushName() {
		return paintbrushConfig.name;
	}

	public Material getPaintbrushMaterial() {
		return paintbrushConfig.material;
	}

	/**
	 * Its '&' colour codes are already translated. It is null unless eraser name checking is on.
	 */
	public String getEraserName() {
		return eraserConfig.name;
	}

	public boolean isUseProportionalEnabled() {
		return useProportionalEnabled;
	}

	public boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	public Sound getSoundType() {
		return soundType;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public float getSoundPitch() {
		return soundPitch;
	}

	public boolean isBulkDyeEnabled() {
		return bulkDyeEnabled;
	}

	/**
	 * Zero when bulk dyeing is disabled; the parser does not bound the value.
	 */
	public int getBulkDyeLimit() {
		return bulkDyeLimit;
	}

	public boolean isBulkDyeMessageEnabled() {
		return bulkDyeMessageEnabled;
	}

	public boolean isShulkerBoxesEnabled() {
		return shulkerBoxesEnabled;
	}

	public boolean isActionBarEnabled() {
		return actionBarEnabled;
	}

	public boolean isWorldGuardEnabled() {
		return worldGuardEnabled;
	}

	/**
	 * Per-tool settings shared by the eraser and paintbrush. Its fields are private, but
	 * Configuration can read them because this is a nested class.
	 */
	static class ToolConfig {
		private final Material material;
		private final String name;
		private final boolean nameEnabled;

		ToolConfig(Material material, String name, boolean nameEnabled) {
			this.material = material;
			this.name = name;
			this.nameEnabled = nameEnabled;
		}
	}

}
