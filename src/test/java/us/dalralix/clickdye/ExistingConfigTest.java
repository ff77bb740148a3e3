/*
 * Enables ClickDye over a config.yml of an older version and checks how it is upgraded. This file
 * lacks keys and has sound as a plain boolean. ClickDye is expected to warn, to add each missing
 * default and to keep the user's own values. The boolean sound switch is replaced with the bundled
 * sound section.
 */
package us.dalralix.clickdye;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/**
 * Enabling ClickDye over a config.yml of an older version.
 */
class ExistingConfigTest {
    @Test
    void missingKeysAreAddedAndOldSoundSwitchIsReplaced() throws Exception {
        // The text is written into ClickDye's data folder before the plugin loads, so enabling
        // sees the old file.
        TestServer.start("""
                logchanges: false
                sound: false
                particles: false
                proportionaldyeamount: true
                eraser:
                  enabled: true
                  material: SPONGE
                paintbrush:
                  enabled: false
                bulkdye:
                  enabled: true
                  limit: 5
                  message: false
                protection:
                  worldguard:
                    enabled: false
                """);
        assertTrue(TestServer.LOG.contains("WARNING: Configuration has changed, adding new options."));

        // Loads the saved file with the bundled config.yml as its defaults, so the two can be
        // compared key by key.
        FileConfiguration saved = FileConfiguration.load(TestServer.configFile,
                ClickDye.class.getResourceAsStream("/config.yml"));
        // Deep key sets must match: no default missing and no stray key left.
        assertEquals(saved.getDefaults().getKeys(true), saved.getKeys(true));
        // Absent from the old file, so true here comes from the added default.
        assertTrue(saved.getBoolean("shulkerboxes"));
        assertEquals("&6Paintbrush", saved.getString("paintbrush.name"));
        // Values the user set, such as the limit of 5 and SPONGE, win over the defaults.
        assertEquals(5, saved.getInt("bulkdye.limit"));
        assertEquals("SPONGE", saved.getString("eraser.material"));
        // The fallback of true makes this pass only if the file itself holds false.
        assertFalse(saved.getBoolean("logchanges", true));
        assertEquals(saved.getDefaults().get("sound"), saved.get("sound"));
        // The old boolean is gone; sound is now a section equal to the default.
        assertTrue(saved.get("sound") instanceof Map);
    }
}
