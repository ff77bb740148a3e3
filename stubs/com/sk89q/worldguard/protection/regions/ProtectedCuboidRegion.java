package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for WorldGuard's cuboid region: the blocks from min to max, both included, with
 * flag states and members.
 */
public class ProtectedCuboidRegion {
    private final BlockVector3 min;
    private final BlockVector3 max;
    private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();
    private final Set<UUID> members = new HashSet<>();

    public ProtectedCuboidRegion(BlockVector3 min, BlockVector3 max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(BlockVector3 point) {
        return min.getX() <= point.getX() && point.getX() <= max.getX()
                && min.getY() <= point.getY() && point.getY() <= max.getY()
                && min.getZ() <= point.getZ() && point.getZ() <= max.getZ();
    }

    public StateFlag.State getFlag(StateFlag flag) {
        return flags.get(flag);
    }

    public void setFlag(StateFlag flag, StateFlag.State state) {
        flags.put(flag, state);
    }

    /**
     * The members' unique ids, to add to.
     */
    public Set<UUID> getMembers() {
        return members;
    }
}
