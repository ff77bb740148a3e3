package de.diddiz.LogBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

/**
 * Replacement for LogBlock's Consumer: keeps every queued change, in order.
 */
public class Consumer {
    /**
     * Changes stay in this list only; LogBlock's consumer writes its queued changes to its
     * database.
     */
    private final List<Change> queue = new ArrayList<>();

    public void queueBlockBreak(Actor actor, Location location, BlockData broken) {
        queue.add(new Change(actor, location, broken, null));
    }

    public void queueBlockPlace(Actor actor, Location location, BlockData placed) {
        queue.add(new Change(actor, location, null, placed));
    }

    public void queueBlockReplace(Actor actor, Location location, BlockData replaced, BlockData placed) {
        queue.add(new Change(actor, location, replaced, placed));
    }

    public List<Change> getQueue() {
        return Collections.unmodifiableList(queue);
    }

    /**
     * One queued change: replaced is null for a place, placed for a break.
     */
    public static final class Change {
        public final Actor actor;
        public final Location location;
        public final BlockData replaced;
        public final BlockData placed;

        private Change(Actor actor, Location location, BlockData replaced, BlockData placed) {
            this.actor = actor;
            this.location = location.clone();
            this.replaced = replaced;
            this.placed = placed;
        }

        @Override
        public String toString() {
            return actor + " at " + location + ": " + replaced + " -> " + placed;
        }
    }
}
