package us.dalralix.clickdye.util;

import java.lang.invoke.MethodHandle;
import java.util.Arrays;

import org.apache.commons.lang.Validate;

public final class Utils {
	private static Class<?> tileEntityLootable;
	private static Class<?> craftBlockState;
	private static MethodHandle getTileEntity;
	private static MethodHandle setCustomName;
	private static boolean reflectionEnabled = false;

	private Utils() throws IllegalAccessException {
		// Blocks creating instances, even through reflection.
		throw new IllegalAccessException();
	}

	/**
	 * @param className Fully-qualified class name
	 * @return True if the class exists
	 */
	public static boolean classExists(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static void loadClass(Class<?>... classes) {
		for (Class<?> clazz : classes) {
			try {
				// Forces loading and static initialization of each class; a class that can't be
				// found is skipped quietly.
				Class.forName(clazz.getName());
			} catch (ClassNotFoundException e) {
			}
		}
	}

	/**
	 * Casts an object to the given class.
	 *
	 * @param <T> Type to cast the object to
	 * @param o Object to cast
	 * @param clazz Class to cast to
	 * @return The cast object, if successful
	 * @throws ClassCastException if the cast is unsuccessful
	 */
	public static <T> T checkedCast(Object o, Class<T> clazz) {
		return clazz.cast(o);
	}

	/**
	 * Returns the first enum constant that exists by its name.
	 *
	 * @param <T> Enum type
	 * @param clazz Class to try
	 * @param names Enum constants to try
	 * @return The enum constant by that name
	 * @throws IllegalArgumentException If the class doesn't have any of the given constant names
	 */
	static <T extends Enum<T>> T firstOf(Class<T> clazz, String... names) {
		Validate.notNull(names);
		for (String name : names) {
			// Scans all constants for each name instead of valueOf, so a missing name is a miss
			// rather than an exception.
			for (T enumConstant : clazz.getEnumConstants()) {
				String constantName = enumConstant.name();
				if (constantName.equals(name)) {
					System.out.println("Found constant " + constantName + " in " + clazz.getName());
					return enumConstant;
				}
			}
			System.out.println("No constant by name " + name + " in " + clazz.getName());
		}
		// Thrown only after every name failed, which aborts the static initializer that called it.
		throw new IllegalArgumentException("Enum " + clazz.getName() + " does not have any of the requested "
			+ "constants: " + Arrays.toString(names));
	}
}
