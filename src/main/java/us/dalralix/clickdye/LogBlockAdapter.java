/*
 * Implements BlockLogger by queuing entries on LogBlock's Consumer, taken once at construction.
 * Each call builds an Actor from the player. MaterialData forms convert to an id and data byte and
 * delegate to the int forms. Every replace form funnels into queueBlockReplace, so a replace
 * becomes one queued record rather than a break plus a place.
 */
package us.dalralix.clickdye;

import de.diddiz.LogBlock.Actor;
import de.diddiz.LogBlock.Consumer;
import de.diddiz.LogBlock.LogBlock;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class LogBlockAdapter implements BlockLogger {
    /**
     * Obtained once when the adapter is constructed; every queue call goes through it.
     */
    private Consumer consumer = LogBlock.getInstance().getConsumer();
    @Override
    public String getVersion() {
        return LogBlock.getInstance().getDescription().getVersion();
    }
    @Override
    public String getName() {
        return "LogBlock";
    }
    LogBlockAdapter(){}
    public Consumer getConsumer() {
        return consumer;
    }
    @Override
    public void logPlace(Player p, Location l, int id, byte data) {
        consumer.queueBlockPlace(getActor(p), l, id, data);
    }
    @Override
    public void logPlace(Player p, Location l, MaterialData data) {
        logPlace(p, l, data.getItemTypeId(), data.getData());
    }
    @Override
    public void logBreak(Player p, Location l, int id, byte data) {
        consumer.queueBlockBreak(getActor(p), l, id, data);
    }
    @Override
    public void logBreak(Player p, Location l, MaterialData data) {
        logBreak(p, l, data.getItemTypeId(), data.getData());
    }
    @Override
    public void logReplace(Player p, Location l, int id, byte dataOld, byte dataNew) {
        // Repeats the id on both sides, e.g. id 35 with data 0 becoming data 14 is queued as a
        // replace from (35, 0) to (35, 14).
        logReplace(p, l, id, dataOld, id, dataNew);
    }
    @Override
    public void logReplace(Player p, Location l, int idOld, byte dataOld, int idNew, byte dataNew) {
        consumer.queueBlockReplace(getActor(p), l, idOld, dataOld, idNew, dataNew);
    }
    @Override
    public void logReplace(Player p, Location l, MaterialData dataOld, MaterialData dataNew) {
        logReplace(p, l, dataOld.getItemTypeId(), dataOld.getData(), dataNew.getItemTypeId(), dataNew.getData());
    }
    private Actor getActor(Player p) {
        // Builds a new Actor on each call, identified by both the player's name and unique id.
        return new Actor(p.getName(), p.getUniqueId());
    }
}
