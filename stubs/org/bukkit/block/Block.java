package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a Bukkit block: one position of a World, holding its block data and, for a
 * shulker box, its custom name and contents. Replacing the material clears those, as the game
 * does with a block entity.
 */
public class Block {
    private static final int SHULKER_BOX_SIZE = 27;
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data = Bukkit.createBlockData(Material.AIR);
    private String customName;
    private ItemStack[] contents = new ItemStack[SHULKER_BOX_SIZE];

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    public Material getType() {
        return data.getMaterial();
    }

    public boolean isEmpty() {
        return getType() == Material.AIR;
    }

    public void setType(Material type) {
        setType(type, true);
    }

    /**
     * Sets the material's default block data. The stand-in has no physics to apply.
     */
    public void setType(Material type, boolean applyPhysics) {
        setBlockData(Bukkit.createBlockData(type), applyPhysics);
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        setBlockData(data, true);
    }

    public void setBlockData(BlockData data, boolean applyPhysics) {
        if (data.getMaterial() != getType()) {
            customName = null;
            contents = new ItemStack[SHULKER_BOX_SIZE];
        }
        this.data = data.clone();
    }

    /**
     * A snapshot of the block; a ShulkerBox for any shulker box.
     */
    public BlockState getState() {
        return getType().name().endsWith("SHULKER_BOX") ? new ShulkerBoxState(this) : new BlockState(this);
    }

    @Override
    public String toString() {
        return getType() + " at " + getLocation();
    }

    private static final class ShulkerBoxState extends BlockState implements ShulkerBox {
        private String customName;
        private final Inventory inventory;

        private ShulkerBoxState(Block block) {
            super(block);
            customName = block.customName;
            inventory = new Inventory(block.contents.clone());
        }

        @Override
        public String getCustomName() {
            return customName;
        }

        @Override
        public void setCustomName(String name) {
            customName = name;
        }

        /**
         * This inventory is the snapshot too, written back only by update; on a placed Bukkit
         * shulker box, getInventory is the live block inventory.
         */
        @Override
        public Inventory getInventory() {
            return inventory;
        }

        @Override
        public Inventory getSnapshotInventory() {
            return inventory;
        }

        /**
         * A forced update here does not set the block back to the snapshot's material, as Bukkit's
         * does; it only writes the name and contents.
         */
        @Override
        public boolean update(boolean force) {
            if (!super.update(force)) {
                return false;
            }
            getBlock().customName = customName;
            getBlock().contents = inventory.getContents();
            return true;
        }
    }
}
