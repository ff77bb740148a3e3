/*
 * Queues block log entries on LogBlock's Consumer and identifies each player by an Actor built
 * from name and UUID. Every overload ends in one of three consumer calls, queueBlockPlace,
 * queueBlockBreak or queueBlockReplace, with MaterialData unpacked to an id and data byte. A
 * replacement is queued as one entry holding both old and new id and data, not as a break followed
 * by a place.
 */
package us.dalralix.clickdye.logging;

import de.diddiz.LogBlock.Actor;
import de.diddiz.LogBlock.Consumer;
import de.diddiz.LogBlock.LogBlock;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public final class LogBlockAdapter implements BlockLogger {

    private Consumer consumer;

    public LogBlockAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    /**
     * Version and plugin instance come from the LogBlock singleton, not from the stored consumer.
     */
    @Override
    public String getVersion() {
        return LogBlock.getInstance().getDescription().getVersion();
    }

    @Override
    public String getName() {
        return "LogBlock";
    }

    public Consumer getConsumer() {
        return consumer;
    }

    @Override
    public void logPlace(final Player p, final Location l, final int id, final byte data) {
        this.consumer.queueBlockPlace(getActor(p), l, id, data);
    }

    @Override
    public void logPlace(final Player p, final Location l, final MaterialData data) {
        logPlace(p, l, data.getItemTypeId(), data.getData());
    }

    @Override
    public void logBreak(final Player p, final Location l, final int id, final byte data) {
        this.consumer.queueBlockBreak(getActor(p), l, id, data);
    }

    @Override
    public void logBreak(final Player p, final Location l, final MaterialData data) {
        logBreak(p, l, data.getItemTypeId(), data.getData());
    }

    @Override
    public void logReplace(final Player p, final Location l, final int id, final byte dataOld, final byte dataNew) {
        // With a single id, that id is passed as both the old and the new one, so only the data
        // byte changes.
        logReplace(p, l, id, dataOld, id, dataNew);
    }

    @Override
    public void logReplace(final Player p, final Location l, final int idOld, final byte dataOld, final int idNew, final byte dataNew) {
        this.consumer.queueBlockReplace(getActor(p), l, idOld, dataOld, idNew, dataNew);
    }

    @Override
    public void logReplace(final Player p, final Location l, final MaterialData dataOld, final MaterialData dataNew) {
        // Both MaterialData values are unpacked and sent to the six-argument replace.
        logReplace(p, l, dataOld.getItemTypeId(), dataOld.getData(), dataNew.getItemTypeId(), dataNew.getData());
    }

    /**
     * A new Actor is made for every call from the player's current name and UUID.
     */
    private static Actor getActor(final Player p) {
        return new Actor(p.getName(), p.getUniqueId());
    }

    @Override
    public JavaPlugin getJavaPlugin() {
        return LogBlock.getInstance();
    }

}
