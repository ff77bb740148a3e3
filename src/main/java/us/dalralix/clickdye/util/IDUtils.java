package us.dalralix.clickdye.util;

/**
 * Numeric block ids and byte data values are the deprecated Bukkit API, so the whole class
 * suppresses those warnings.
 */
@SuppressWarnings("deprecation")
public final class IDUtils {

  // Terracotta IDs:
  //235 = white
  //236 = orange
  //237 = magenta
  //238 = light blue
  //239 = yellow
  //240 = lime
  //241 = pink
  //242 = gray
  //243 = silver (aka "light gray")
  //244 = cyan
  //245 = purple
  //246 = blue
  //247 = brown
  //248 = green
  //249 = red
  //250 = black

  // Shulker box IDs:
  //219 = white
  //220 = orange
  //221 = magenta
  //222 = light blue
  //223 = yellow
  //224 = lime
  //225 = pink
  //226 = gray
  //227 = silver (aka "light gray")
  //228 = cyan
  //229 = purple
  //230 = blue
  //231 = brown
  //232 = green
  //233 = red
  //234 = black

  public static final int TERRACOTTA_WHITE = 235;
  public static final int SHULKERBOX_WHITE = 219;

  private IDUtils() {
  }

  /**
   * Checks if a block id is some color of terracotta block
   *
   * @param id Block id
   * @return true if @id is some color of terracotta block
   */
  public static boolean isTerracotta(int id) {
    // Bounds are exclusive, so this accepts 235 through 250, the sixteen ids listed above.
    return id > 234 && id < 251;
  }

  /**
   * Checks if a block id is some color of shulker box block
   *
   * @param id Block id
   * @return true if @id is some color of shulker box block
   */
  public static boolean isShulkerBox(int id) {
    // Accepts 219 through 234; the two ranges touch but never overlap, so an id matches at most
    // one.
    return id > 218 && id < 235;
  }

  /**
   *
   * @param id id to add onto and/or compare
   * @param durability Total changed durability of the tool/item used compared to original
   * @return result block id after successful dye
   */
  private static int getId(int id, byte durability) {
    // The durability acts as a colour offset from the white id, e.g. 235 + 3 gives 238, light blue
    // terracotta. Nothing checks that the sum stays inside the colour range.
    return id + durability;
  }

  /**
   *
   * @param id final block id as of now
   * @param typeId original beginning id
   * @return final block data as of now
   */
  private static byte getData(int id, int typeId) {
    // Reverses getId, e.g. 238 - 235 gives data 3. An id below typeId yields a negative byte.
    return (byte) (id - typeId);
  }

  /**
   *
   * @param durability Total changed durability of the tool/item used compared to previous durability
   * @return result block id after successful terracotta dye
   */
  public static int getTerracottaId(byte durability) {
    return getId(TERRACOTTA_WHITE, durability);
  }

  /**
   *
   * @param id previous block id
   * @return result block data after successful terracotta dye
   */
  public static byte getTerracottaData(int id) {
    // Used with the pre-dye id, so the data value is that block's offset from white.
    return getData(id, IDUtils.TERRACOTTA_WHITE);
  }

  /**
   *
   * @param durability Total changed durability of the tool/item used compared to previous durability
   * @return result block id after successful shulker box dye
   */
  public static int getShulkerBoxId(byte durability) {
    return getId(SHULKERBOX_WHITE, durability);
  }

  /**
   *
   * @param id previous block id
   * @return result block data after successful shulker box dye
   */
  public static byte getShulkerBoxData(int id) {
    return getData(id, IDUtils.SHULKERBOX_WHITE);
  }

}
