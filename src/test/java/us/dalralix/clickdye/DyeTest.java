/*
 * Tests dyeing by right-clicking with dye, and bulk dyeing while sneaking. The server is started
 * once for the class, and before every test reload() rewrites the default config and runs
 * /dyereload. That undoes any setting an earlier test changed. Each test gets a new world and
 * player with use and bulk permissions, and blocks are placed on one row at y 64, z 0. The tests
 * pin down the expected costs, the forms kept across the recolor, and where bulk dyeing stops.
 */
package us.dalralix.clickdye;

import static org.bukkit.event.block.Action.LEFT_CLICK_BLOCK;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dalralix.clickdye.TestServer.click;
import static us.dalralix.clickdye.TestServer.place;
import static us.dalralix.clickdye.TestServer.player;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.ShulkerBox;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.GlassPane;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Right-click dyeing and sneak bulk dyeing.
 */
class DyeTest {
    private final World world = new World("world");
    /**
     * Has clickdye.use and clickdye.bulk, so both single and sneak dyeing are allowed unless a
     * test changes the config.
     */
    private final Player player = player(world, "clickdye.use", "clickdye.bulk");

    @BeforeAll
    static void start() throws Exception {
        TestServer.start(null);
    }

    @BeforeEach
    void defaults() {
        // Needed because the server outlives each test and some tests turn settings off.
        TestServer.reload();
    }

    /**
     * Tests read the count on the returned stack after a click to see how much dye was used.
     */
    private ItemStack hold(Material dye, int amount) {
        ItemStack stack = new ItemStack(dye, amount);
        player.getInventory().setItemInMainHand(stack);
        return stack;
    }

    @Test
    void rightClickWithDyeRecoloursTheBlock() {
        ItemStack dye = hold(Material.RED_DYE, 5);
        Block block = place(world, 0, Material.WHITE_WOOL);
        // Cancelled, because the plugin handled the click itself.
        assertTrue(click(player, RIGHT_CLICK_BLOCK, block).isCancelled());
        assertEquals(Material.RED_WOOL, block.getType());
        assertEquals(4, dye.getAmount());

        List<World.Effect> effects = world.getEffects();
        assertEquals(Sound.ENTITY_CHICKEN_EGG, effects.get(0).type);
        // The sound plays at the block's y of 64, while the particles come at its center: block 0,
        // 64, 0 gives 0.5, 64.5.
        assertEquals(64, effects.get(0).location.getY());
        assertEquals(Particle.BLOCK_CRACK, effects.get(1).type);
        assertEquals(64.5, effects.get(1).location.getY());
        assertEquals(0.5, effects.get(1).location.getX());
    }

    @Test
    void everyFamilyTakesTheColour() {
        // Creative so the single dye held is never used up across all seven blocks.
        player.setGameMode(GameMode.CREATIVE);
        hold(Material.RED_DYE, 1);
        // Covers both undyed blocks (glass, terracotta) and blocks already in another color.
        Map<Material, Material> dyed = Map.of(Material.GLASS, Material.RED_STAINED_GLASS,
                Material.BLUE_STAINED_GLASS, Material.RED_STAINED_GLASS,
                Material.WHITE_CARPET, Material.RED_CARPET,
                Material.WHITE_CONCRETE, Material.RED_CONCRETE,
                Material.LIME_CONCRETE_POWDER, Material.RED_CONCRETE_POWDER,
                Material.TERRACOTTA, Material.RED_TERRACOTTA,
                Material.CYAN_TERRACOTTA, Material.RED_TERRACOTTA);
        dyed.forEach((before, after) -> {
            // Each entry reuses the block at x 0, so the Map's unordered iteration does not
            // matter.
            Block block = place(world, 0, before);
            click(player, RIGHT_CLICK_BLOCK, block);
            // The before name is the failure message, showing which entry broke.
            assertEquals(after, block.getType(), before.name());
        });
    }

    @Test
    void panesKeepTheirFacesAndGlazedTerracottaAndShulkerBoxesTheirFacing() {
        player.setGameMode(GameMode.CREATIVE);
        hold(Material.RED_DYE, 1);
        Block pane = place(world, 0, Material.GLASS_PANE);
        GlassPane paneData = (GlassPane) pane.getBlockData();
        // Connections to the east and west must carry over to the stained pane.
        paneData.setFace(BlockFace.EAST, true);
        paneData.setFace(BlockFace.WEST, true);
        pane.setBlockData(paneData);
        click(player, RIGHT_CLICK_BLOCK, pane);
        assertEquals(Material.RED_STAINED_GLASS_PANE, pane.getType());
        assertEquals(Set.of(BlockFace.EAST, BlockFace.WEST), ((GlassPane) pane.getBlockData()).getFaces());

        for (Material type : List.of(Material.WHITE_GLAZED_TERRACOTTA, Material.SHULKER_BOX)) {
            Block block = place(world, 2, type);
            Directional data = (Directional) block.getBlockData();
            data.setFacing(BlockFace.EAST);
            block.setBlockData(data);
            click(player, RIGHT_CLICK_BLOCK, block);
            // Only the RED_ prefix is checked, so one assertion serves both the glazed terracotta
            // and the shulker box.
            assertTrue(block.getType().name().startsWith("RED_"), block.toString());
            // The facing set before the click must survive the change of material.
            assertEquals(BlockFace.EAST, ((Directional) block.getBlockData()).getFacing());
        }
    }

    @Test
    void bedsChangeBothHalvesAndCostThree() {
        ItemStack dye = hold(Material.RED_DYE, 5);
        // The foot is at x 0 and, facing east, the head is at x 1; both halves are set by hand.
        Block foot = place(world, 0, Material.WHITE_BED);
        Block head = foot.getRelative(BlockFace.EAST);
        Bed data = (Bed) foot.getBlockData();
        data.setFacing(BlockFace.EAST);
        foot.setBlockData(data);
        data.setPart(Bed.Part.HEAD);
        head.setBlockData(data);

        click(player, RIGHT_CLICK_BLOCK, foot);
        // With the default proportional cost a bed costs 3 dye: 5 - 3 = 2, for one click on the
        // foot.
        assertEquals(2, dye.getAmount());
        for (Block half : List.of(foot, head)) {
            Bed dyed = (Bed) half.getBlockData();
            assertEquals(Material.RED_BED, dyed.getMaterial());
            assertEquals(BlockFace.EAST, dyed.getFacing());
        }
        // The material changes but each half keeps its own part.
        assertEquals(Bed.Part.FOOT, ((Bed) foot.getBlockData()).getPart());
        assertEquals(Bed.Part.HEAD, ((Bed) head.getBlockData()).getPart());
    }

    @Test
    void shulkerBoxesKeepNameAndContentsAndFollowTheSetting() {
        ItemStack dye = hold(Material.RED_DYE, 5);
        Block box = place(world, 0, Material.BLUE_SHULKER_BOX);
        ShulkerBox state = (ShulkerBox) box.getState();
        state.setCustomName("Tools");
        ItemStack stick = new ItemStack(Material.STICK, 3);
        // The stick goes into the snapshot inventory, and update(false) writes the state back to
        // the block.
        state.getSnapshotInventory().setItem(4, stick);
        state.update(false);

        // With shulker boxes off the click is not cancelled and the box keeps its blue color.
        TestServer.reload("shulkerboxes", false);
        assertFalse(click(player, RIGHT_CLICK_BLOCK, box).isCancelled());
        assertEquals(Material.BLUE_SHULKER_BOX, box.getType());

        TestServer.reload();
        click(player, RIGHT_CLICK_BLOCK, box);
        assertEquals(Material.RED_SHULKER_BOX, box.getType());
        // One dye for a box under the default settings: 5 - 1 = 4.
        assertEquals(4, dye.getAmount());
        ShulkerBox dyed = (ShulkerBox) box.getState();
        assertEquals("Tools", dyed.getCustomName());
        // The custom name and slot 4's contents must survive the recolor.
        assertEquals(stick, dyed.getInventory().getItem(4));
    }

    @Test
    void costIsOneWithoutProportionalAndNothingInCreative() {
        // Without proportional cost every block costs one: concrete 1 plus bed 1 takes 5 down to
        // 3.
        TestServer.reload("proportionaldyeamount", false);
        ItemStack dye = hold(Material.RED_DYE, 5);
        click(player, RIGHT_CLICK_BLOCK, place(world, 0, Material.WHITE_CONCRETE));
        click(player, RIGHT_CLICK_BLOCK, place(world, 0, Material.WHITE_BED));
        assertEquals(3, dye.getAmount());

        player.setGameMode(GameMode.CREATIVE);
        Block block = place(world, 0, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.RED_WOOL, block.getType());
        // In creative the wool is dyed but the count stays at 3.
        assertEquals(3, dye.getAmount());
    }

    @Test
    void whiteDyeDyesWhiteAndBoneMealDoesNot() {
        // Bone meal must not count as white dye, so the red wool stays red.
        hold(Material.BONE_MEAL, 2);
        Block block = place(world, 0, Material.RED_WOOL);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.RED_WOOL, block.getType());
        hold(Material.WHITE_DYE, 2);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.WHITE_WOOL, block.getType());
    }

    @Test
    void offHandDyeIsUsedWhenTheMainHandHoldsNoTool() {
        // Stone is not dye, an eraser or a brush, so the off-hand dye is used even though the
        // event names the main hand.
        player.getInventory().setItemInMainHand(new ItemStack(Material.STONE, 1));
        ItemStack dye = new ItemStack(Material.BLUE_DYE, 2);
        player.getInventory().setItemInOffHand(dye);
        Block block = place(world, 0, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.BLUE_WOOL, block.getType());
        // The off-hand stack pays the cost: 2 - 1 = 1.
        assertEquals(1, dye.getAmount());
    }

    @Test
    void sameColourLeftClickOrNoPermissionChangeNothing() {
        ItemStack dye = hold(Material.RED_DYE, 5);
        // Red on red changes nothing, so the event is not cancelled and vanilla handling goes
        // ahead.
        assertFalse(click(player, RIGHT_CLICK_BLOCK, place(world, 0, Material.RED_WOOL)).isCancelled());
        Block block = place(world, 0, Material.WHITE_WOOL);
        click(player, LEFT_CLICK_BLOCK, block);
        Player stranger = player(world);
        stranger.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 5));
        // A player with no permissions is ignored even when holding dye.
        click(stranger, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.WHITE_WOOL, block.getType());
        // The first player's dye is untouched by all three clicks.
        assertEquals(5, dye.getAmount());
    }

    /** Wool at x = 0 to 2, red wool at 3, wool at 4. */
    private List<Block> row() {
        // The red wool at x 3 is already the target color and acts as a wall for the spread.
        List<Block> row = List.of(place(world, 0, Material.WHITE_WOOL), place(world, 1, Material.WHITE_WOOL),
                place(world, 2, Material.WHITE_WOOL), place(world, 3, Material.RED_WOOL),
                place(world, 4, Material.WHITE_WOOL));
        // Sneaking is what turns a click into a bulk dye.
        player.setSneaking(true);
        return row;
    }

    @Test
    void sneakingDyesTheTouchingBlocksItRecoloured() {
        ItemStack dye = hold(Material.RED_DYE, 10);
        List<Block> row = row();
        // Starting at x 0, spreading through the touching wool at x 1 and 2 and reaching x 3,
        // which needs no change.
        click(player, RIGHT_CLICK_BLOCK, row.get(0));
        for (int x = 0; x < 4; x++) {
            assertEquals(Material.RED_WOOL, row.get(x).getType());
        }
        // x 4 stays white: the spread goes only through blocks it recolored, and x 3 was not one.
        assertEquals(Material.WHITE_WOOL, row.get(4).getType());
        // Three blocks recolored (x 0 to 2) at one dye each: 10 - 3 = 7.
        assertEquals(7, dye.getAmount());
        assertTrue(player.getMessages().contains(ChatColor.GREEN + "Dyed 3 blocks."));
    }

    @Test
    void bulkStopsAtTheLimit() {
        // A limit of 2 dyes x 0 and 1 only, costing 2: 10 - 2 = 8.
        TestServer.reload("bulkdye.limit", 2);
        ItemStack dye = hold(Material.RED_DYE, 10);
        List<Block> row = row();
        click(player, RIGHT_CLICK_BLOCK, row.get(0));
        assertEquals(Material.WHITE_WOOL, row.get(2).getType());
        assertEquals(8, dye.getAmount());
    }

    @Test
    void bulkStopsAtTheDyeHeldInAllStacks() {
        ItemStack held = hold(Material.RED_DYE, 1);
        ItemStack stored = new ItemStack(Material.RED_DYE, 1);
        // A second dye in slot 9, so 2 dye in total across the inventory.
        player.getInventory().setItem(9, stored);
        List<Block> row = row();
        click(player, RIGHT_CLICK_BLOCK, row.get(0));
        // Two dye color x 0 and 1; x 2 stays white.
        assertEquals(Material.RED_WOOL, row.get(1).getType());
        assertEquals(Material.WHITE_WOOL, row.get(2).getType());
        // The stored stack is spent as well, so dye is taken from the whole inventory, not only
        // the hand.
        assertEquals(0, held.getAmount() + stored.getAmount());
    }

    @Test
    void withoutBulkPermissionOrSettingOnlyTheClickedBlockIsDyed() {
        hold(Material.RED_DYE, 10);
        List<Block> row = row();
        // Only clickdye.use: this player may dye but not bulk dye.
        Player noBulk = player(world, "clickdye.use");
        noBulk.setSneaking(true);
        noBulk.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 10));
        // Sneaking without the bulk permission dyes just x 0.
        click(noBulk, RIGHT_CLICK_BLOCK, row.get(0));
        assertEquals(Material.WHITE_WOOL, row.get(1).getType());

        TestServer.reload("bulkdye.enabled", false);
        // The first player is still sneaking from row() and holds the permission, so only the
        // setting stops the spread.
        click(player, RIGHT_CLICK_BLOCK, row.get(1));
        assertEquals(Material.WHITE_WOOL, row.get(2).getType());
    }
}
