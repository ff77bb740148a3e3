/*
 * Gives feedback for a dye action: it reads the configuration afresh on each call, then plays the
 * configured sound and spawns block-crack particles, each only if enabled.
 */
package us.dalralix.clickdye;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

import us.dalralix.clickdye.config.ConfigContainer;
import us.dalralix.clickdye.config.Configuration;

public final class DyeEffect {
    private final ConfigContainer configContainer;

    public DyeEffect(ConfigContainer configContainer) {
        this.configContainer = configContainer;
    }

    public void show(BlockData dataAfter, World w, Location l) {
        Configuration config = configContainer.get();

        if (config.isSoundEnabled()) {
            w.playSound(l, config.getSoundType(), config.getSoundVolume(), config.getSoundPitch());
        }

        if (config.isParticlesEnabled()) {
            // Location.add shifts the caller's location in place to the block centre, after the
            // sound has already played; particles show dataAfter's texture.
            w.spawnParticle(Particle.BLOCK_CRACK, l.add(0.5, 0.5, 0.5), 10, 0.4, 0.4, 0.4, 0, dataAfter);
        }
    }
}
