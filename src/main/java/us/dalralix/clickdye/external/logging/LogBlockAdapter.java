/*
 * Queues block changes on a LogBlock Consumer, tagging each with an Actor built from the player's
 * name and UUID. MaterialData overloads unpack into a numeric id and data byte, and every replace
 * variant ends in one queueBlockReplace call carrying the old and new id and data.
 */
package us.dalralix.clickdye.external.logging;

import de.diddiz.LogBlock.Actor;
import de.diddiz.LogBlock.Consumer;
import de.diddiz.LogBlock.LogBlock;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public final class LogBlockAdapter implements BlockLogger {

	private Consumer consumer;

	public LogBlockAdapter(final Consumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public String getVersion() {
		// Version and plugin come from LogBlock.getInstance(), not from the stored consumer.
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
		consumer.queueBlockPlace(getActor(p), l, id, data);
	}

	@Override
	public void logPlace(final Player p, final Location l, final MaterialData data) {
		logPlace(p, l, data.getItemTypeId(), data.getData());
	}

	@Override
	public void logBreak(final Player p, final Location l, final int id, final byte data) {
		consumer.queueBlockBreak(getActor(p), l, id, data);
	}
	
	@Override
	public void logBreak(final Player p, final Location l, final MaterialData data) {
		logBreak(p, l, data.getItemTypeId(), data.getData());
	}

	@Override
	public void logReplace(final Player p, final Location l, final int id, final byte dataOld, final byte dataNew) {
		// The same id is passed as both the old and the new id, so only the data byte differs.
		logReplace(p, l, id, dataOld, id, dataNew);
	}

	@Override
	public void logReplace(final Player p, final Location l, final int idOld, final byte dataOld, final int idNew, final byte dataNew) {
		consumer.queueBlockReplace(getActor(p), l, idOld, dataOld, idNew, dataNew);
	}

	@Override
	public void logReplace(final Player p, final Location l, final MaterialData dataOld, final MaterialData dataNew) {
		logReplace(p, l, dataOld.getItemTypeId(), dataOld.getData(), dataNew.getItemTypeId(), dataNew.getData());
	}

	/**
	 * A new Actor is built on every call; nothing is cached.
	 */
	private static Actor getActor(final Player p) {
		return new Actor(p.getName(), p.getUniqueId());
	}

	@Override
	public JavaPlugin getJavaPlugin() {
		return LogBlock.getInstance();
	}
	
}
