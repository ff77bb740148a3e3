/*
 * Holds one parsed, read-only set of plugin settings, built by the parser in this package and read
 * through getters. The eraser and paintbrush settings sit in two ToolConfig holders that the
 * getters unwrap. For a disabled feature the values keep the parser's placeholders, so callers
 * check the matching is...Enabled flag first.
 */
package us.dalralix.clickdye.config;

import org.bukkit.Material;
import org.bukkit.Sound;

public class Configuration {

    private final boolean soundEnabled;
    /**
     * Null when sounds are disabled, and volume and pitch are then 0.
     */
    private final Sound soundType;
    private final float soundVolume;
    private final float soundPitch;
	private final boolean particlesEnabled;
    private final boolean eraserDyeDropEnabled;

    private final boolean useProportionalEnabled;

    private final boolean loggingEnabled;
    private final boolean bulkDyeEnabled;
	/**
	 * Stays 0 unless bulk dyeing is enabled, and the message flag stays false in that case too.
	 */
	private final int bulkDyeLimit;
	private final boolean bulkDyeMessageEnabled;
	private final boolean shulkerBoxesEnabled;

	private final ToolConfig eraserConfig;
	private final ToolConfig paintbrushConfig;
    private final boolean paintbrushSneakRequired;

	private final boolean actionBarEnabled;

	private final boolean worldGuardEnabled;

	/**
	 * Package-private, so only code in this package builds it. The parameter order differs from
	 * the field order (actionBarEnabled follows shulkerBoxesEnabled, before the tool configs), and
	 * many neighbouring parameters share the boolean type, so a misordered call still compiles and
	 * silently swaps settings.
	 */
	Configuration(boolean soundEnabled, Sound soundType, float soundVolume, float soundPitch,
				  boolean particlesEnabled, boolean eraserDyeDropEnabled, boolean useProportionalEnabled,
				  boolean loggingEnabled, boolean bulkDyeEnabled, int bulkDyeLimit, boolean
							  bulkDyeMessageEnabled, boolean shulkerBoxesEnabled, boolean actionBarEnabled,
				  ToolConfig eraserConfig, ToolConfig paintbrushConfig,
				  boolean paintbrushSneakRequired, boolean worldGuardEnabled) {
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
	 * Null when the eraser is disabled or its material name did not match.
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
     * The parser always fills this with the color-translated name from the config, even when
     * paintbrush name checking is off.
     */
    public String getPaintbrushName() {
        return paintbrushConfig.name;
    }

    /**
     * Null when the paintbrush is disabled or its material is unknown, and the paintbrush command
     * treats that as the tool being off.
     */
    public Material getPaintbrushMaterial() {
        return paintbrushConfig.material;
    }

    /**
     * Null unless eraser name checking was enabled when the file was parsed.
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
     * Material, display name and name-checking flag for one tool, used for both the eraser and the
     * paintbrush.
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
