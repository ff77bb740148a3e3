package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a Bukkit world: its blocks in memory, all air until set. It keeps the sounds and
 * particles it was asked to play and spawn, and the items dropped in it, so a run can read them.
 */
public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Effect> effects = new ArrayList<>();
    private final List<Item> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    /**
     * Volume and pitch are ignored here; Bukkit plays the sound with them.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(new Effect(sound, location, null));
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX,
                                  double offsetY, double offsetZ, double extra, T data) {
        effects.add(new Effect(particle, location, data));
    }

    public Item dropItem(Location location, ItemStack item) {
        Item dropped = new Item(item, location.clone());
        droppedItems.add(dropped);
        return dropped;
    }

    /**
     * This drops at the exact location, unlike Bukkit, which adds a small random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        return dropItem(location, item);
    }

    /**
     * Sounds played and particles spawned, oldest first.
     */
    public List<Effect> getEffects() {
        return effects;
    }

    public List<Item> getDroppedItems() {
        return droppedItems;
    }

    /**
     * A sound or particle, where it was shown, and the particle's data (null for a sound).
     */
    public static final class Effect {
        public final Object type;
        public final Location location;
        public final Object data;

        public Effect(Object type, Location location, Object data) {
            this.type = type;
            this.location = location.clone();
            this.data = data;
        }

        @Override
        public String toString() {
            return type + " at " + location + (data == null ? "" : " " + data);
        }
    }
}
