/*
 * Converts between legacy numeric block ids and a color data value for terracotta and shulker
 * boxes, whose sixteen ids each run consecutively from a white base id.
 */
package us.dalralix.clickdye;

public final class IDUtils {

	public static final int TERRACOTTA_WHITE = 235;
	public static final int SHULKERBOX_WHITE = 219;
	
	private IDUtils() {
	}

	public static boolean isTerracotta(final int id) {
		// True for 235 through 250; the bounds are exclusive, so 234 and 251 fail.
		return id > TERRACOTTA_WHITE - 1 && id < TERRACOTTA_WHITE + 16;
	}
	
	public static boolean isShulkerBox(final int id) {
		// True for 219 through 234.
		return id > SHULKERBOX_WHITE - 1 && id < SHULKERBOX_WHITE + 16;
	}
	
	private static int getId(final int id, final byte durability) {
		return id + durability;
	}

	/**
	 * No range check; an id outside the sixteen gives a value outside 0 to 15.
	 */
	private static byte getData(final int id, final int base) {
		return (byte) (id - base);
	}
	
	/**
	 * For durability 3 this gives 235 + 3 = 238, and getTerracottaData(238) returns 3.
	 */
	public static int getTerracottaId(final byte durability) {
		return getId(TERRACOTTA_WHITE, durability);
	}
	
	public static byte getTerracottaData(final int id) {
		return getData(id, TERRACOTTA_WHITE);
	}
	
	public static int getShulkerBoxId(final byte durability) {
		return getId(SHULKERBOX_WHITE, durability);
	}
	
	public static byte getShulkerBoxData(final int id) {
		return getData(id, SHULKERBOX_WHITE);
	}
	
}
