/*
 * Gives container blocks a custom name by reaching the server's internal tile entity through
 * reflection. The static block finds the version-specific CraftBlockState and TileEntityLootable
 * classes, a getTileEntity method and a name setter taking one String, and sets reflectionEnabled
 * only when the setter is found. setContainerName does nothing unless that flag is set.
 */
package us.dalralix.clickdye;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.block.BlockState;

public final class Utils {

	private static Class<?> tileEntityLootable;
	private static Class<?> craftBlockState;
	private static Method getTileEntity;
	private static Method setCustomName;
	private static boolean reflectionEnabled;

	static {
		String serverVersion = getServerVersion();
		try {
			tileEntityLootable = Class
					.forName("net.minecraft.server." + serverVersion + ".TileEntityLootable");
			craftBlockState = Class
					.forName("org.bukkit.craftbukkit." + serverVersion + ".block.CraftBlockState");
			// Null when neither class has the method, which leaves reflectionEnabled false.
			getTileEntity = chooseGetTileEntityMethod(serverVersion);
			if (getTileEntity != null) {
				// Tries setCustomName then a; the first one present wins and the loop stops.
				String[] candidateNames = { "setCustomName", "a" };
				for (String methodName : candidateNames) {
					try {
						setCustomName = tileEntityLootable.getMethod(methodName, String.class);
						reflectionEnabled = true;
						break;
					} catch (NoSuchMethodException ignored) {}
				}
			}
		} catch (ClassNotFoundException e) {
			// Minor is the second underscore-separated part of the version; if it is missing or
			// not a number, minor stays at Integer.MAX_VALUE and the trace is printed.
			int minor = Integer.MAX_VALUE;
			try {
				final String[] split = serverVersion.split("_");
				if (split.length > 1) minor = Integer.parseInt(split[1]);
			} catch (NumberFormatException ignored) {}
			// Only report the failure on 1.11 and later (or unknown versions).
			if (minor >= 11) e.printStackTrace();
		}
	}

	/**
	 * Throwing blocks instances even when the private constructor is reached through reflection.
	 */
	private Utils() throws IllegalAccessException {
		throw new IllegalAccessException();
	}

	private static Method chooseGetTileEntityMethod(final String serverVersion)
			throws ClassNotFoundException {
		// getMethods covers public methods, inherited ones included.
		for (Method method : craftBlockState.getMethods()) {
			if ("getTileEntity".equals(method.getName())) return method;
		}
		if (getTileEntity == null) {
			// Falls back to declared methods, which may be non-public and so are made accessible;
			// a ClassNotFoundException here goes to the static block's catch.
			final Class<?> craftBlockEntityState = Class.forName(
					"org.bukkit.craftbukkit." + serverVersion + ".block.CraftBlockEntityState");
			for (final Method method : craftBlockEntityState.getDeclaredMethods()) {
				if ("getTileEntity".equals(method.getName())) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		return null;
	}

	public static void setContainerName(final BlockState state, final String name) {
		if (!reflectionEnabled) return;
		final Object tileEntity;
		try {
			// A state that is not a CraftBlockState makes this cast throw ClassCastException,
			// which is not caught here.
			Object cbs = craftBlockState.cast(state);
			tileEntity = getTileEntity.invoke(cbs);
		} catch (IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
			return;
		}
		// Tile entities of any other type are left unnamed with no message.
		if (tileEntityLootable.isInstance(tileEntity)) {
			try {
				setCustomName.invoke(tileEntity, name);
			} catch (IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getServerVersion() {
		// Drops the 23-character prefix org.bukkit.craftbukkit. from the server class's package,
		// leaving the version segment used in the class names above.
		return Bukkit.getServer().getClass().getPackage().getName().substring(23);
	}

}
