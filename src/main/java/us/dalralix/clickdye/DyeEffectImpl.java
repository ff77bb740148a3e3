package us.dalralix.clickdye;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

import us.dalralix.clickdye.api.DyeEffect;
import us.dalralix.clickdye.config.ConfigContainer;
import us.dalralix.clickdye.config.Configuration;

public final class DyeEffectImpl implements DyeEffect {
    private final ConfigContainer configContainer;

    public DyeEffectImpl(ConfigContainer configContainer) {
        this.configContainer = configContainer;
    }

    @Override
    public void show(BlockData dataAfter, Location l) {
        show(dataAfter, l.getWorld(), l);
    }

    @Override
    public void show(BlockData dataAfter, World w, Location l) {
        // The configuration is read on every call, so a reload applies immediately.
        Configuration config = configContainer.get();
        if(config.isSoundEnabled()) {
            w.playSound(l, config.getSoundType(), config.getSoundVolume(), config.getSoundPitch());
        }
        if(config.isParticlesEnabled()) {
            // A copy of the Location is shifted to the block center, so the caller's stays put.
            // This spawns 10 particles spread 0.4 blocks on each axis with zero speed.
            w.spawnParticle(Particle.BLOCK_CRACK, l.clone().add(0.5, 0.5, 0.5), 10, 0.4, 0.4, 0.4, 0, dataAfter);
        }
    }
}
