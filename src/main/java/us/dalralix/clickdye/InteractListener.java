/*
 * Turns a player's block click with a dye, an eraser or a paintbrush into a recolor of the clicked
 * block, or of a connected region of blocks, through DyeManager. onInteract picks the tool from
 * the main hand, falling back to the off hand, and checks the use permission and the protection
 * service. interact then routes the click to eraser, brush or hand-dye handling. Every recolor
 * ends in dyeBlockNoDyeableCheck, which swaps the material while keeping facing, pane connections,
 * shulker contents or bed halves, shows the effect, logs the change when a logger is set, and may
 * drop dye for erased blocks. setProtection must be called before events arrive.
 */
package us.dalralix.clickdye;

import static org.bukkit.ChatColor.DARK_GRAY;
import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.stripColor;
import static org.bukkit.Material.GLASS;
import static org.bukkit.Material.GLASS_PANE;
import static org.bukkit.Material.TERRACOTTA;
import static org.bukkit.block.BlockFace.DOWN;
import static org.bukkit.block.BlockFace.EAST;
import static org.bukkit.block.BlockFace.NORTH;
import static org.bukkit.block.BlockFace.SELF;
import static org.bukkit.block.BlockFace.SOUTH;
import static org.bukkit.block.BlockFace.UP;
import static org.bukkit.block.BlockFace.WEST;
import static us.dalralix.clickdye.util.Utils.checkedCast;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.GlassPane;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import us.dalralix.clickdye.api.DyeEffect;
import us.dalralix.clickdye.api.DyeManager;
import us.dalralix.clickdye.api.external.BlockLogger;
import us.dalralix.clickdye.api.external.ProtectionService;
import us.dalralix.clickdye.config.ConfigContainer;
import us.dalralix.clickdye.config.Configuration;
import us.dalralix.clickdye.util.ActionBarUtils;
import us.dalralix.clickdye.util.ColorUtils;
import us.dalralix.clickdye.util.Materials;
import us.dalralix.clickdye.util.Utils;

/**
 * Block logging is enabled by setBlockLogger after construction, and protection checks by
 * setProtection. The queue and the collaborators live on the instance, so one listener serves all
 * players.
 */
class InteractListener implements Listener {
    // Permissions
    private static final String PERMISSION_USE = "clickdye.use";
    /**
     * Needed, together with sneaking and bulk dye being enabled in config, to flood-fill dye
     * across connected blocks.
     */
    private static final String PERMISSION_BULK = "clickdye.bulk";
    /**
     * Checked before any paintbrush use, both for picking a color and for painting.
     */
    private static final String PERMISSION_BRUSH = "clickdye.paintbrush";
    /**
     * Chance that a glass pane costs one dye under proportional cost: 0.046875 is 3/64, so roughly
     * 3 of every 64 panes consume a dye.
     */
    private static final double CHANCE_GLASS_PANE = 0.046875;
    /**
     * getCost charges one dye only when r.nextInt(8) returns 0, so about one in eight glass,
     * terracotta or concrete blocks costs a dye.
     */
    private static final int CHANCE_STAINED_BLOCK = 8;
    /**
     * Carpets cost one dye with probability two thirds, else nothing.
     */
    private static final double CHANCE_CARPET = 2d / 3;
    /**
     * SELF comes first so performBulkDye dyes each polled block itself before looking at its six
     * neighbours; the clicked block is reached only this way.
     */
    private static final BlockFace[] BLOCK_FACES = {
            SELF, UP, DOWN, NORTH, EAST, SOUTH, WEST
    };
    /**
     * Static, so every cost roll in every listener instance draws from this one generator.
     */
    private static final Random r = new Random();
    // Block update flags to use.
    private final boolean physics = false;
    /**
     * Work list for the breadth-first fill in performBulkDye; each fill leaves it empty because
     * the loop runs until the queue is empty or clears it.
     */
    private final Queue<Block> blockQueue = new ArrayDeque<>();
    /**
     * Recolors both halves of a bed, for single clicks and for bulk fills.
     */
    private final BedDyer bedDyer;
    /**
     * Shown once for each block that was actually recolored.
     */
    private final DyeEffect dyeEffect;
    /**
     * Maps materials to colors and back; isDyeable, getColored and getColorOf all go through it.
     */
    private DyeManager dm;
    /**
     * Read through getConfig on each use, so every click sees whatever configuration the container
     * holds at that moment.
     */
    private ConfigContainer configuration;
    private BlockLogger blockLogger;
    /**
     * onInteract calls canBuild on this with no null check.
     */
    private ProtectionService protection;
    /**
     * Cached by setBlockLogger so the logging branch needs only a boolean test.
     */
    private boolean loggingEnabled;

    /**
     * All four collaborators are required; a null one throws NullPointerException here.
     */
    InteractListener(final DyeManager dyeManager, final ConfigContainer config,
                     final BedDyer bedDyer, final DyeEffect dyeEffect) {
        this.dm = Objects.requireNonNull(dyeManager);
        this.configuration = Objects.requireNonNull(config);
        this.bedDyer = Objects.requireNonNull(bedDyer);
        this.dyeEffect = Objects.requireNonNull(dyeEffect);
    }

    private Configuration getConfig() {
        return configuration.get();
    }

    void setProtection(final ProtectionService protection) {
        this.protection = protection;
    }

    /**
     * Passing null turns logging off.
     */
    void setBlockLogger(final BlockLogger blockLogger) {
        this.blockLogger = blockLogger;
        loggingEnabled = this.blockLogger != null;
    }

    public BlockLogger getBlockLogger() {
        return blockLogger;
    }

    /**
     * Runs at HIGHEST priority and skips cancelled events, so a cancellation by another listener
     * stops any dyeing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(final PlayerInteractEvent e) {
        // Interact events fire once per hand; only the main-hand event is handled so one click is
        // never processed twice, even when the tool itself is in the off hand.
        if (e.getHand() != EquipmentSlot.HAND) {
            return;
        }
        final Action action = e.getAction();
        // Only block clicks matter; clicks on air and physical actions are dropped.
        if (action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        final Player p = e.getPlayer();
        final ItemStack mainHand = p.getInventory().getItemInMainHand();
        final ToolType mainTool = getToolType(mainHand);
        ToolType stackTool;
        ItemStack stack;
        if (mainTool == null) { // Item in main hand is not a tool so check off hand
            final ItemStack offHand = p.getInventory().getItemInOffHand();
            final ToolType offTool = getToolType(offHand);
            if (offTool == null) { // Not holding a tool of any kind
                return;
            }
            stackTool = offTool;
            stack = offHand;
        } else { // Main hand is a tool
            stackTool = mainTool;
            stack = mainHand;
        }
        // The clicked block is non-null here because the action is known to be a block click.
        if (p.hasPermission(PERMISSION_USE)
                && protection.canBuild(p, e.getClickedBlock().getLocation())) {
            interact(e, p, stack, stackTool);
        }
    }

    private void interact(final PlayerInteractEvent e, final Player p, final ItemStack stack,
                          final ToolType stackTool) {
        final Configuration config = getConfig();
        // The eraser acts only on right click and, when a name is required, only on an exact
        // display name match. A null color makes dyeBlock restore the undyed material.
        if (stackTool == ToolType.ERASER) {
            if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
                return;
            }
            if (config.isEraserNameEnabled() && !displayNameMatches(stack, config.getEraserName())) {
                return;
            }
            // One eraser item is consumed per successful erase, in any game mode.
            if (dyeBlock(p, e.getClickedBlock(), e.getClickedBlock().getType(), null)) {
                e.setCancelled(true);
                stack.setAmount(stack.getAmount() - 1);
            }
        } else if (stackTool == ToolType.BRUSH) {
            useBrush(e, p, stack, config);
        } else {
            if (e.getAction() != Action.RIGHT_CLICK_BLOCK) { // Dyes only act on right click
                return;
            }
            doHandDye(e, p, stack, config);
        }
    }

    private void useBrush(final PlayerInteractEvent e, final Player p, final ItemStack stack,
                          final Configuration config) {
        if (!p.hasPermission(PERMISSION_BRUSH)) {
            return;
        }
        boolean ok;
        // With the name check on, an unnamed brush item does nothing.
        if (config.isPaintbrushNameEnabled()) {
            final ItemMeta meta = stack.getItemMeta();
            // Don't want to check equality because brush name is followed by info on current color
            ok = meta.hasDisplayName() && meta.getDisplayName()
                    .startsWith(config.getPaintbrushName());
        } else {
            ok = true;
        }
        if (!ok) {
            return;
        }
        // Left click copies the clicked block's color into the brush name. When sneaking is
        // required and the player is not sneaking, the event is left uncancelled and the click
        // proceeds as normal.
        if (e.getAction() == Action.LEFT_CLICK_BLOCK) { // Color picker mode
            if (!config.isPaintbrushSneakRequired() || p.isSneaking()) {
                final Block b = e.getClickedBlock();
                final Material type = b.getType();
                if (isDyeable(type)) {
                    e.setCancelled(true);
                    final DyeColor blockDyeColor = dm.getColorOf(type);
                    // setBrushColor returns false when the color is null or already set, so the
                    // action bar only reports real switches.
                    if (setBrushColor(stack, blockDyeColor) && config.isActionBarEnabled()) {
                        ActionBarUtils.sendActionBar(p, GRAY + "Switched to " +
                                ColorUtils.getChatByDye(blockDyeColor) +
                                getPrettyName(blockDyeColor.name()));
                    }
                }
            }
        } else {
            // The color is parsed back from the display name on every right click.
            final DyeColor brushColor = getBrushColor(stack);
            if (brushColor == null) {
                return; // Brush has not been set yet.
            }
            final Block b = e.getClickedBlock();
            final Material type = b.getType();
            if (isDyeable(type)) {
                // Creative players paint for free.
                final boolean isCreative = p.getGameMode() == GameMode.CREATIVE;
                if (isCreative) { // Don't need to subtract from inventory
                    if (dyeBlock(p, b, type, brushColor)) {
                        e.setCancelled(true);
                    }
                } else { // Subtract cost from inventory
                    // Under proportional cost this can roll 0; search still demands at least one
                    // matching dye item, but removeNeeded then takes nothing. With proportional
                    // cost off it is always 1.
                    final int minus = getDyeCost(config, type);
                    final PlayerInventory inventory = p.getInventory();
                    final Material dyeMat = ColorUtils.getMatByDye(brushColor);
                    // The search runs on the inventory contents, and items are removed only after
                    // the block was really dyed.
                    final InventorySession session = new InventorySession(inventory.getContents(), dyeMat, minus);
                    if (session.search()) {
                        if (dyeBlock(p, b, type, brushColor)) {
                            e.setCancelled(true);
                            session.removeNeeded();
                        }
                    } else { // Not enough dye
                        // Smoke at the block centre signals that the player lacks the dye.
                        p.spawnParticle(Particle.SMOKE_NORMAL, b.getLocation()
                                .add(0.5, 0.5, 0.5), 10, 0.5, 0.5, 0.5, 0.0);
                    }
                }
            }
        }
    }

    /**
     * With proportional cost off, every block costs exactly one dye; with it on, getCost rolls a
     * random cost for the material.
     */
    private int getDyeCost(final Configuration config, final Material type) {
        return config.isUseProportionalEnabled() ? getCost(type) : 1;
    }

    /**
     * Reads back the colour written by setBrushColor. It takes the text after the prefix, strips
     * colour codes, turns spaces into underscores and upper-cases it, so "Light Blue" gives
     * LIGHT_BLUE. Text that names no DyeColor gives null, as for an unset brush.
     */
    private DyeColor getBrushColor(final ItemStack stack) {
        final ItemMeta meta = stack.getItemMeta();
        if (meta.hasDisplayName()) { // Preceding method verifies stack is brush
            final String displayName = meta.getDisplayName();
            // The color part starts right after the prefix, so only the prefix length is used to
            // cut it off; a name shorter than the prefix yields null instead of a substring
            // exception.
            final int lengthPrefix = getBrushPrefix().length();
            final int lengthName = displayName.length();
            try {
                return lengthPrefix > lengthName ? null : DyeColor
                        .valueOf(stripColor(displayName.substring(lengthPrefix, lengthName))
                                .replace(' ', '_').toUpperCase(Locale.US));
            } catch (final IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    // The brush color is stored in the item's display name
    private boolean setBrushColor(final ItemStack stack, final DyeColor color) {
        if (color == null) {
            return false;
        }
        final ItemMeta meta = stack.getItemMeta();
        final String name = getBrushPrefix() + ColorUtils.getChatByDye(color) +
                getPrettyName(color.name());
        if (meta.hasDisplayName()) {
            final String nameOld = meta.getDisplayName();
            if (name.equals(nameOld)) {
                return false; // Don't need to update item
            }
        }
        meta.setDisplayName(name);
        stack.setItemMeta(meta);
        return true;
    }

    /**
     * LIGHT_BLUE becomes "Light Blue": underscores turn into spaces, then each word is capitalized
     * and the rest lowercased.
     */
    private static String getPrettyName(final String colorName) {
        return WordUtils.capitalizeFully(colorName.replace('_', ' '));
    }

    /**
     * Returns the configured paintbrush name appended with {@link ChatColor#DARK_GRAY dark
     * gray} and a vertical line.
     *
     * @return Brush prefix
     */
    private String getBrushPrefix() {
        // getBrushColor relies on this exact length to find where the color name starts.
        return getConfig().getPaintbrushName() + DARK_GRAY + " | ";
    }

    private void doHandDye(final PlayerInteractEvent e, final Player p, final ItemStack stack,
                           final Configuration config) {
        // Null when the held item is not a dye, and then nothing happens.
        final DyeColor dyeColor = ColorUtils.getDyeByMat(stack.getType());
        if (dyeColor != null) {
            // Bulk mode needs sneaking, bulk dye enabled in config and the bulk permission;
            // otherwise only the clicked block is dyed.
            if (p.isSneaking() && config.isBulkDyeEnabled() && p.hasPermission(PERMISSION_BULK)) {
                final int dyed = bulkDyeBlock(p, stack, e.getClickedBlock(), dyeColor,
                        config.getBulkDyeLimit());
                // A fill that dyed one block or none stays silent.
                if (dyed > 1 && config.isBulkDyeMessageEnabled()) {
                    p.sendMessage(GREEN + "Dyed " + dyed + " blocks.");
                }
            } else {
                final Material type = e.getClickedBlock().getType();
                if (isDyeable(type)) {
                    final boolean notCreative = p.getGameMode() != GameMode.CREATIVE;
                    final int amount = stack.getAmount();
                    // Creative players pay nothing. Others need at least the cost in the held
                    // stack alone; for example, a bed costs 3 under proportional cost.
                    final int minus = notCreative ? getDyeCost(config, type) : 0;
                    // The amount is tested before dyeing, so a failed check leaves the block
                    // unchanged.
                    if (amount >= minus && dyeBlockNoDyeableCheck(p, e.getClickedBlock(), type, dyeColor)) {
                        e.setCancelled(true);
                        if (notCreative) { // Creative players don't lose items
                            stack.setAmount(amount - minus);
                        }
                    }
                }
            }
        } // End dye
    }

    /**
     * A stack with no meta never matches, even when no name is required.
     */
    private static boolean displayNameMatches(final ItemStack stack, final String name) {
        if (stack.hasItemMeta()) {
            final ItemMeta meta = stack.getItemMeta();
            if (name == null) { // No name required, so stack should not have a name
                return !meta.hasDisplayName();
            } else { // A name is required, so it must already be set
                return meta.hasDisplayName() && meta.getDisplayName().equals(name);
            }
        }
        return false;
    }

    // Returns the number of blocks that were dyed.
    private int bulkDyeBlock(final Player p, final ItemStack item, final Block clickedBlock,
                             final DyeColor dyeColor, final int limit) {
        // Counts every stack of the same material and durability in the inventory, so a fill can
        // spend dye beyond the held stack.
        final Material itemType = item.getType();
        final Collection<? extends ItemStack> invDye = p.getInventory().all(itemType).values();
        int usableDye = 0;
        final short itemDurability = item.getDurability();
        for (final ItemStack itemStack : invDye) { // Count all dye
            if (itemDurability == itemStack.getDurability()) { // Only add dye of correct type
                usableDye += itemStack.getAmount();
            }
        }
        final boolean notCreativeMode = p.getGameMode() != GameMode.CREATIVE;
        final BulkDyeResult result = performBulkDye(p, clickedBlock, dyeColor, limit, usableDye,
                notCreativeMode);
        // Only the dye the fill actually spent is removed, as one combined stack that removeItem
        // takes from whichever matching stacks it finds.
        if (notCreativeMode) { // Take dye, since we are not in creative mode
            p.getInventory().removeItem(new ItemStack(itemType, result.dyeUsed, itemDurability));
        }
        return result.blocksDyed;
    }

    /**
     * Breadth-first flood fill from the clicked block through face-adjacent dyeable blocks. It
     * stops when dye runs out or the limit is reached, and it reports dye spent as usableDye minus
     * what remains. Example: 5 dye, no proportional cost, limit 100. The fifth dyed block leaves
     * 0, the sixth candidate would drop to -1 and ends the fill: 5 dyed, 5 used.
     */
    private BulkDyeResult performBulkDye(final Player p, final Block clickedBlock,
                                         final DyeColor dyeColor, final int limit, final int usableDye,
                                         final boolean notCreativeMode) {
        int remainingDye = usableDye;
        final boolean notProportional = !getConfig().isUseProportionalEnabled();
        // The clicked block is queued first and gets dyed through its SELF face.
        blockQueue.add(clickedBlock); // Add first block
        int dyed = 0;
        while (!blockQueue.isEmpty()) { // Dye and search for more blocks
            final Block b = blockQueue.poll();
            // Only blocks that were just recolored are queued. Neighbours already of the target
            // color fail to dye and are never queued, which keeps the fill from revisiting blocks
            // and lets it end.
            for (final BlockFace face : BLOCK_FACES) { // Check all attached blocks
                final Block rel = b.getRelative(face);
                final Material type = rel.getType();
                if (isDyeable(type)) {
                    // futureRemaining is only committed to remainingDye once the block is actually
                    // dyed.
                    int futureRemaining = remainingDye; // Doesn't actually change yet
                    if (notCreativeMode) { // Check if we have enough dye left with the current block
                        // Proportional cost is rolled per candidate, so the same region can cost
                        // different amounts on different fills.
                        futureRemaining -= notProportional ? 1 : getCost(type);
                        if (futureRemaining < 0) { // Out of dye
                            // Clearing the queue also ends the outer while loop, since break only
                            // leaves the face loop.
                            blockQueue.clear(); // no unneeded additions
                            break;
                        }
                    }
                    // Dye block and transfer results
                    final boolean isBed = Materials.isBed(type);
                    boolean dyedPartOfBed;
                    // When dyeBedBulk returns no other half, futureRemaining is raised by one and
                    // the block counts only if this half changed. When it returns the other half,
                    // that half is counted and queued here, and this half is counted below, so a
                    // whole bed adds two to dyed.
                    if (isBed) {
                        final BedDyer.BulkDyeResult bedResult = bedDyer.dyeBedBulk(rel, dyeColor,
                                physics);
                        if (bedResult.otherHalf == null) { // Failed to dye only half of bed
                            dyedPartOfBed = bedResult.dyedThisHalf;
                            futureRemaining += 1;
                        } else { // Dyed the bed
                            dyed++;
                            blockQueue.add(bedResult.otherHalf); // other half counts
                            dyedPartOfBed = true;
                        }
                    } else {
                        dyedPartOfBed = false;
                    }
                    // Beds are only handled above; every other block is dyed here, and a false
                    // result leaves it uncounted and unqueued.
                    if (dyedPartOfBed || !isBed && dyeBlockNoDyeableCheck(p, rel, type, dyeColor)) {
                        dyed++;
                        remainingDye = futureRemaining;
                        // The limit is checked right after each counted block.
                        if (dyed >= limit) { // Hit block dye limit
                            blockQueue.clear();
                            break;
                        }
                        if (face != SELF) { // This block has already been queued
                            blockQueue.add(rel);
                        }
                    }
                }
            }
        }
        // Creative fills never lower remainingDye, so they report zero dye used.
        return new BulkDyeResult(usableDye - remainingDye, dyed);
    }

    /**
     * Pairs the dye spent with the blocks dyed, so bulkDyeBlock can charge the inventory and
     * report the count.
     */
    private static final class BulkDyeResult {
        private final int dyeUsed;
        private final int blocksDyed;

        private BulkDyeResult(final int dyeUsed, final int blocksDyed) {
            this.dyeUsed = dyeUsed;
            this.blocksDyed = blocksDyed;
        }
    }

    // Check if block is dyeable and dye it
    private boolean dyeBlock(final Player p, final Block clickedBlock, final Material type,
                             final DyeColor dyeColor) {
        // A null color erases the block back to its undyed material.
        return isDyeable(type) && dyeBlockNoDyeableCheck(p, clickedBlock, type, dyeColor);
    }

    // Attempt to dye block
    private boolean dyeBlockNoDyeableCheck(final Player p, final Block clickedBlock,
                                           final Material type, final DyeColor dyeColor) {
        // Captured before any change, for the logger and for copying facing or pane faces onto the
        // new block.
        final BlockData dataBefore = clickedBlock.getBlockData();
        if (Materials.isGlazedTerracotta(type)) { // Glazed terracotta keeps its facing
            final Material colored = dm.getColored(type, dyeColor);
            if (type == colored) { // it was already that color or the material is not dyeable
                return false;
            }
            setGlazedTerracottaColor(clickedBlock, dataBefore, colored);
        } else if (type == Material.SHULKER_BOX || Materials.isShulkerBox(type)) {
            if (!getConfig().isShulkerBoxesEnabled()) {
                return false;
            }
            if (!setShulkerBox(clickedBlock, dyeColor, physics)) {
                return false;
            }
        } else if (Materials.isBed(type)) {
            // A result below 1 counts as nothing dyed.
            if (bedDyer.setColor(clickedBlock, dyeColor, physics) < 1) {
                return false;
            }
        } else {
            final Material colored = dm.getColored(type, dyeColor);
            if (type == colored) { // it was already that color or the material is not dyeable
                return false;
            }
            // Panes keep their connections: each face set on the old pane is set on fresh block
            // data of the new material, since a plain setType gives default block data.
            if (colored == GLASS_PANE || Materials.isStainedGlassPane(colored)) {
                final GlassPane paneOld = checkedCast(dataBefore, GlassPane.class);
                final GlassPane paneNew = Utils
                        .checkedCast(Bukkit.createBlockData(colored), GlassPane.class);
                for (final BlockFace bf : paneOld.getFaces()) {
                    paneNew.setFace(bf, true);
                }
                clickedBlock.setBlockData(paneNew, physics);
            } else {
                clickedBlock.setType(colored, physics);
            }
        }
        final Location loc = clickedBlock.getLocation();
        final World w = loc.getWorld();
        // Read back after the change so the effect and the log both see the real new state.
        final BlockData dataAfter = clickedBlock.getBlockData();
        showEffect(dataAfter, w, loc);
        if (loggingEnabled) {
            blockLogger.logReplace(p, loc, dataBefore, dataAfter);
        }
        // Handle eraser dye drops
        if (dyeColor == null && p.getGameMode() != GameMode.CREATIVE
                && getConfig().isEraserDyeDropEnabled()) {
            dropErasedDye(type, loc);
        }
        return true;
    }

    private void setGlazedTerracottaColor(final Block b, final BlockData bdOld, final Material matNew) {
        // Fresh data for the new material, with the old block's facing copied onto it.
        final Directional bdNew = Utils
                .checkedCast(Bukkit.createBlockData(matNew), Directional.class);
        bdNew.setFacing(Utils.checkedCast(bdOld, Directional.class).getFacing()); // preserve orientation
        b.setBlockData(bdNew, physics);
    }

    /**
     * type is the material before erasing, so the dropped dye has the old color. Math.min caps the
     * drop at one item, and a random zero cost drops nothing; a concrete block drops dye about one
     * time in eight.
     */
    private void dropErasedDye(final Material type, final Location loc) {
        final DyeColor blockColor = dm.getColorOf(type);
        if (blockColor == null) {
            return;
        }
        final int dropAmount = Math.min(1, getCost(type));
        if (dropAmount > 0) { // block reverts to undyed
            final ItemStack dye = new ItemStack(ColorUtils.getMatByDye(blockColor), dropAmount);
            // add moves the Location to the block centre; the effect and the logger have already
            // used the corner position.
            loc.getWorld().dropItemNaturally(loc.add(0.5, 0.5, 0.5), dye);
        }
    }

    /**
     * Returns the tool type of an item, or <code>null</code> if the item is not a tool.
     *
     * @param stack ItemStack to check.
     * @return DYE, ERASER, BRUSH, or NULL
     */
    private ToolType getToolType(final ItemStack stack) {
        // Dyes are checked first, so a configured eraser or brush material that is also a dye
        // counts as DYE.
        final Material type = stack.getType();
        if (type == null || type == Material.AIR) {
            return null;
        }
        if (Materials.isDye(type)) {
            return ToolType.DYE;
        }
        final Configuration config = getConfig();
        if (type == config.getEraserMaterial()) {
            return ToolType.ERASER;
        }
        if (type == config.getPaintbrushMaterial()) {
            return ToolType.BRUSH;
        }
        return null;
    }

    /**
     * Wool and shulker boxes cost 1 and beds 3. Glass, terracotta and concrete cost 1 with chance
     * 1/8, carpet 1 with chance 2/3, panes 1 with chance 3/64. Any other material prints a console
     * line and ends up costing 0 through Math.max.
     */
    private int getCost(final Material type) {
        int drop;

        if (Materials.isWool(type)) {
            drop = 1;
        } else if (costsOneForEight(type)) {
            drop = stainedBlockChance() ? 1 : 0;
        } else if (Materials.isCarpet(type)) {
            drop = probability(CHANCE_CARPET) ? 1 : 0;
        } else if (Materials.isBed(type)) {
            drop = 3;
        } else if (type == Material.SHULKER_BOX || Materials.isShulkerBox(type)) {
            drop = 1;
        } else if (type == GLASS_PANE || Materials.isStainedGlassPane(type)) {
            drop = probability(CHANCE_GLASS_PANE) ? 1 : 0;
        } else { // unhandled material
            System.out.println("no defined cost for " + type);
            drop = -1;
        }
        return Math.max(0, drop);
    }

    // Return true if the material uses 1 out of every 8 dye items
    private boolean costsOneForEight(final Material mat) {
        // Both the plain and the colored forms of glass and terracotta are included, plus glazed
        // terracotta, concrete and concrete powder.
        return mat == GLASS || mat == TERRACOTTA || Materials.isStainedGlass(mat) ||
                Materials.isTerracotta(mat) || Materials.isGlazedTerracotta(mat) ||
                Materials.isConcrete(mat) || Materials.isConcretePowder(mat);
    }

    private static boolean probability(final double chance) {
        // True with probability chance, since nextDouble is uniform over [0, 1).
        return r.nextDouble() < chance;
    }

    private static boolean stainedBlockChance() {
        // True for one of the eight equally likely values 0 to 7.
        return r.nextInt(CHANCE_STAINED_BLOCK) == 0;
    }

    private void showEffect(final BlockData dataAfter, final World w, final Location l) {
        dyeEffect.show(dataAfter, w, l);
    }

    private boolean isDyeable(final Material m) {
        return dm.isDyeable(m);
    }

    /**
     * Rebuilds a shulker box as the colored material, keeping its facing, custom name and
     * contents, and commits them through update on the new state. Returns false when the color is
     * unchanged and otherwise the update result; a block whose state is no shulker box throws
     * IllegalStateException.
     */
    private boolean setShulkerBox(final Block b, final DyeColor color, final boolean physics) {
        final BlockState state = b.getState();
        // This cast runs before the instanceof check, so the block data must already be
        // Directional.
        final Directional dataOld = Utils.checkedCast(b.getBlockData(), Directional.class);
        if (state instanceof ShulkerBox) {
            final ShulkerBox sb = (ShulkerBox) state;
            // Store data
            final String customName = sb.getCustomName();
            // Name and contents are read before setBlockData replaces the block.
            final ItemStack[] contents = sb.getInventory().getContents();
            final Material type = b.getType();
            final Material colored = dm.getColored(type, color);
            if (type == colored) { // it was already that color or the material is not dyeable
                return false;
            }
            final Directional dataNew = Utils
                    .checkedCast(Bukkit.createBlockData(colored), Directional.class);
            dataNew.setFacing(dataOld.getFacing());
            b.setBlockData(dataNew);
            // Refresh
            final BlockState stateNew = b.getState();
            if (stateNew instanceof ShulkerBox) {
                final ShulkerBox sbNew = (ShulkerBox) stateNew;
                sbNew.setCustomName(customName);
                // Contents go to the snapshot inventory and reach the world only when update is
                // called.
                sbNew.getSnapshotInventory().setContents(contents);
                return sbNew.update(physics);
            }
        }
        throw new IllegalStateException("Block is not a shulker box, this should never happen");
    }
}
