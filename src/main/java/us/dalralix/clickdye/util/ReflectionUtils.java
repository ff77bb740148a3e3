package us.dalralix.clickdye.util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import org.apache.commons.lang.Validate;
import org.bukkit.Bukkit;

/**
 * Reflection utilities for Spigot
 *
 */
public enum ReflectionUtils {
	/**
	 * Enum with no constants, used only as a holder for static members.
	 */
	;
	/**
	 * The server version string to locate CraftBukkit and NMS classes
	 */
	public static final String SERVER_VERSION = Bukkit.getServer().getClass().getPackage()
		.getName().substring(23);

	/**
	 * Gets a {@link Method} with the given name in a given class, optionally
	 * searching in declared methods
	 *
	 * @param clazz          The class look in
	 * @param methodName     The method name to use
	 * @param declared       True to look in declared methods; false to look in
	 *                       only public ones
	 * @param parameterTypes The method parameters to use
	 * @return The found method, or null if it cannot be found
	 */
	public static Method getMethod(Class<?> clazz, String methodName, boolean declared,
												 Class<?>... parameterTypes) {
		try {
			// Tries an exact public match first; the loose search only runs when that fails.
			return clazz.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			// With declared false the fallback searches public methods, inherited ones included.
			Method[] methods = declared ? clazz.getDeclaredMethods() : clazz.getMethods();
			for (Method method : methods) {
				// Returns the first method whose parameters accept the given types, so overloads
				// depend on the order the methods come back in.
				if (methodName.equals(method.getName())
					&& parametersMatch(method.getParameterTypes(), parameterTypes))
					return method;
			}
			return null;
		}
	}

	/*
	 * Checks if each method parameter type is assignable from the search type
	 * at the same position
	 */
	private static boolean parametersMatch(Class<?>[] methodTypes, Class<?>[] searchTypes) {
		// A method with a different parameter count does not match.
		Validate.isTrue(methodTypes != null && searchTypes != null);
		if (methodTypes.length != searchTypes.length)
			return false;
		int typesLength = methodTypes.length;
		for (int i = 0; i < typesLength; i++) {
			Class<?> type = methodTypes[i];
			// A method parameter must be the same as or a supertype of the search type at that
			// position.
			if (!type.isAssignableFrom(searchTypes[i]))
				return false;
		}
		return true;
	}

	/**
	 * Represents a Minecraft package, a type of immutable namespace meant solely
	 * for Minecraft NMS and OBC classes
	 */
	public static final class Package {
		/**
		 * Both root packages are built from SERVER_VERSION, so they need a running Bukkit server
		 * at class load.
		 */
		public static final Package MINECRAFT = new Package(
			"net.minecraft.server." + SERVER_VERSION);
		public static final Package CRAFTBUKKIT = new Package(
			"org.bukkit.craftbukkit." + SERVER_VERSION);
		private static final boolean DECLARED_DEFAULT = false;
		private final String path;

		/**
		 * Constructs a package from the absolute path given, required for
		 * non-minecraft classes
		 *
		 * @param path The absolute path
		 */
		public Package(String path) {
			this.path = Objects.requireNonNull(path);
		}

		/*
		 * Use a period as a delimiter between the parent package and child
		 * package
		 */
		public Package(Package parent, String subPath) {
			// Joins parent and child with a single dot, giving parent.path + "." + subPath.
			this(parent.path + '.' + subPath);
		}

		/**
		 * Gets the path of this package (e.g.
		 * "org.bukkit.craftbukkit.v1_12_R1")
		 *
		 * @return The path
		 */
		public String getPath() {
			return path;
		}

		/**
		 * Gets this package's child package with the given sub path
		 *
		 * @param subPath The path
		 * @return A new child package with this package as a parent
		 */
		public Package getChild(String subPath) {
			return new Package(this, subPath);
		}

		/**
		 * Gets a class in this package using the class name
		 *
		 * @param name The name of the class
		 * @return The class in this package
		 * @throws ClassNotFoundException If the class doesn't exist
		 */
		public Class<?> getClass(String name) throws ClassNotFoundException {
			String pathToClass = path + '.' + name;
			// Loads and initializes the class by its full name in this package.
			return Class.forName(pathToClass);
		}

		/**
		 * Gets a method in this package with the given names and parameter
		 * types
		 *
		 * @param className      The class name
		 * @param methodName     The method name
		 * @param parameterTypes The method parameter types
		 * @return The method, or null if it cannot be found
		 * @throws ClassNotFoundException If the class doesn't exist
		 * @throws NoSuchMethodException  Declared for callers; not thrown
		 */
		public Method getMethod(String className, String methodName, Class<?>... parameterTypes)
			throws ClassNotFoundException, NoSuchMethodException {
			// Uses the default declared value of false, so only public methods are searched.
			return getMethod(className, methodName, DECLARED_DEFAULT, parameterTypes);
		}

		/**
		 * Gets a method in this package with the given name, searching declared
		 * methods if applicable, and the given parameter types
		 *
		 * @param className      The class name
		 * @param methodName     The method name
		 * @param declared       Whether to search declared methods or not
		 * @param parameterTypes The method parameter types
		 * @return The method, or null if it cannot be found
		 * @throws ClassNotFoundException If the class doesn't exist
		 * @throws NoSuchMethodException  Declared for callers; not thrown
		 */
		public Method getMethod(String className, String methodName, boolean declared,
														Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
			// Returns null rather than throwing when no method matches, even though
			// NoSuchMethodException is declared.
			return ReflectionUtils.getMethod(getClass(className), methodName, declared,
				parameterTypes);
		}

		/**
		 * Gets a field in this package with the given name
		 *
		 * @param className The class name
		 * @param fieldName The field name
		 * @return The field
		 * @throws ClassNotFoundException If the class doesn't exist
		 * @throws NoSuchFieldException   If the field doesn't exist in that
		 *                                class
		 */
		public Field getField(String className, String fieldName)
			throws ClassNotFoundException, NoSuchFieldException {
			return getField(className, fieldName, DECLARED_DEFAULT);
		}

		/**
		 * Gets a field in this package with the given name, searching declared
		 * fields if applicable
		 *
		 * @param className The class name
		 * @param fieldName The field name
		 * @param declared  Whether to search declared fields or not
		 * @return The field
		 * @throws ClassNotFoundException If the class doesn't exist
		 * @throws NoSuchFieldException   If the field doesn't exist in that
		 *                                class
		 */
		public Field getField(String className, String fieldName, boolean declared)
			throws ClassNotFoundException, NoSuchFieldException {
			Class<?> clazz = getClass(className);
			if (declared)
				return clazz.getDeclaredField(fieldName);
			else
				return clazz.getField(fieldName);
		}

		/**
		 * Gets a constructor in this package with the given parameter types
		 *
		 * @param className      The class name
		 * @param parameterTypes The parameter types
		 * @return The constructor
		 * @throws ClassNotFoundException If the class doesn't exist
		 * @throws NoSuchMethodException  If the constructor doesn't exist for
		 *                                that class
		 */
		public Constructor<?> getConstructor(String className, Class<?>... parameterTypes)
			throws ClassNotFoundException, NoSuchMethodException {
			Class<?> clazz = getClass(className);
			// Only public constructors whose parameter types match exactly are found.
			return clazz.getConstructor(parameterTypes);
		}

		/**
		 * Gets a method handle of a method in this package with the given name
		 * and parameter types
		 *
		 * @param className      The class name
		 * @param methodName     The method name
		 * @param parameterTypes The parameter types
		 * @return The method handle
		 * @throws NoSuchMethodException
		 * @throws ClassNotFoundException
		 * @throws IllegalAccessException
		 */
		public MethodHandle getMethodHandle(String className, String methodName,
																				Class<?>... parameterTypes) throws NoSuchMethodException, ClassNotFoundException,
			IllegalAccessException {
			Method method = getMethod(className, methodName, parameterTypes);
			if (method == null)
				throw new NoSuchMethodException(className + '.' + methodName);
			return MethodHandles.lookup().unreflect(method);
		}

		/**
		 * Gets a constructor method handle in this package with the given
		 * parameter types
		 *
		 * @param className      The class name
		 * @param parameterTypes The parameter types
		 * @return The constructor method handle
		 * @throws NoSuchMethodException
		 * @throws ClassNotFoundException
		 * @throws IllegalAccessException
		 */
		public MethodHandle getConstructorHandle(String className, Class<?>... parameterTypes)
			throws NoSuchMethodException, ClassNotFoundException, IllegalAccessException {
			Constructor<?> constructor = getConstructor(className, parameterTypes);
			return MethodHandles.lookup().unreflectConstructor(constructor);
		}
	}

}
