/*
 * Tests the eraser (paper by default), the paintbrush (a stick named Paintbrush) and the
 * /paintbrush command. The server starts once for the class, and every test begins from the
 * default config reloaded. Each test has a new world and a player with the use and paintbrush
 * permissions. The paintbrush works in two steps: a left click stores a block's color in the
 * stick's name, and a right click paints with it using matching dye from anywhere in the
 * inventory.
 */
package us.dalralix.clickdye;

import static org.bukkit.event.block.Action.LEFT_CLICK_BLOCK;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dalralix.clickdye.TestServer.click;
import static us.dalralix.clickdye.TestServer.place;
import static us.dalralix.clickdye.TestServer.player;
import static us.dalralix.clickdye.TestServer.server;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.GlassPane;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import us.dalralix.clickdye.util.ReflectionUtils;

/**
 * The eraser, the paintbrush and /paintbrush.
 */
class ToolsTest {
    /**
     * The default paintbrush.name with its & color code turned into gold; the picked color is
     * appended to it.
     */
    private static final String BRUSH_NAME = ChatColor.GOLD + "Paintbrush";
    private final World world = new World("world");
    private final Player player = player(world, "clickdye.use", "clickdye.paintbrush");

    @BeforeAll
    static void start() throws Exception {
        TestServer.start(null);
    }

    @BeforeEach
    void defaults() {
        TestServer.reload();
    }

    /**
     * A null name leaves the stack without a display name.
     */
    private ItemStack hold(Material type, int amount, String name) {
        ItemStack stack = new ItemStack(type, amount);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        stack.setItemMeta(meta);
        player.getInventory().setItemInMainHand(stack);
        return stack;
    }

    @Test
    void eraserRevertsTheBlockAndDropsItsDye() {
        ItemStack eraser = hold(Material.PAPER, 2, null);
        Block block = place(world, 0, Material.RED_WOOL);
        // Cancelled, since the eraser handled the click.
        assertTrue(click(player, RIGHT_CLICK_BLOCK, block).isCancelled());
        assertEquals(Material.WHITE_WOOL, block.getType());
        // Each erase costs one paper: 2 - 1 = 1.
        assertEquals(1, eraser.getAmount());
        Item drop = world.getDroppedItems().get(0);
        assertEquals(Material.RED_DYE, drop.getItemStack().getType());
        assertEquals(1, drop.getItemStack().getAmount());
        Location at = drop.getLocation();
        // The returned red dye drops in the erased block, at 0, 64, 0.
        assertEquals(List.of(0, 64, 0), List.of(at.getBlockX(), at.getBlockY(), at.getBlockZ()));
    }

    @Test
    void eachFamilyErasesToItsOwnForm() {
        // Creative, so paper is not used up and no dye is dropped back.
        player.setGameMode(GameMode.CREATIVE);
        hold(Material.PAPER, 10, null);
        // Each block goes to its undyed form where one exists (glass, shulker box, terracotta),
        // else to white (carpet, glazed terracotta).
        Map<Material, Material> erased = Map.of(Material.RED_STAINED_GLASS, Material.GLASS,
                Material.RED_SHULKER_BOX, Material.SHULKER_BOX,
                Material.RED_TERRACOTTA, Material.TERRACOTTA,
                Material.RED_CARPET, Material.WHITE_CARPET,
                Material.RED_GLAZED_TERRACOTTA, Material.WHITE_GLAZED_TERRACOTTA);
        erased.forEach((before, after) -> {
            Block block = place(world, 0, before);
            click(player, RIGHT_CLICK_BLOCK, block);
            assertEquals(after, block.getType(), before.name());
        });

        Block pane = place(world, 0, Material.RED_STAINED_GLASS_PANE);
        GlassPane data = (GlassPane) pane.getBlockData();
        data.setFace(BlockFace.NORTH, true);
        pane.setBlockData(data);
        click(player, RIGHT_CLICK_BLOCK, pane);
        assertEquals(Material.GLASS_PANE, pane.getType());
        // The pane keeps its north connection when it returns to plain glass.
        assertEquals(Set.of(BlockFace.NORTH), ((GlassPane) pane.getBlockData()).getFaces());
        assertTrue(world.getDroppedItems().isEmpty());
    }

    @Test
    void erasedBlockOrLeftClickChangesNothing() {
        ItemStack eraser = hold(Material.PAPER, 2, null);
        // Plain glass has nothing to erase, so the click is not cancelled.
        assertFalse(click(player, RIGHT_CLICK_BLOCK, place(world, 0, Material.GLASS)).isCancelled());
        Block block = place(world, 1, Material.RED_WOOL);
        click(player, LEFT_CLICK_BLOCK, block);
        assertEquals(Material.RED_WOOL, block.getType());
        assertEquals(2, eraser.getAmount());
    }

    @Test
    void eraserNameCheckNeedsTheExactName() {
        // With checkname on, the paper must carry the configured name, color code included.
        TestServer.reload("eraser.checkname", true);
        Block block = place(world, 0, Material.RED_WOOL);
        hold(Material.PAPER, 1, null);
        click(player, RIGHT_CLICK_BLOCK, block);
        // Any other name, even one extra character, is rejected.
        hold(Material.PAPER, 1, ChatColor.WHITE + "Eraser!");
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.RED_WOOL, block.getType());
        hold(Material.PAPER, 1, ChatColor.WHITE + "Eraser");
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.WHITE_WOOL, block.getType());
    }

    /** Runs /paintbrush and puts the brush it drops in the main hand. */
    private ItemStack brush() {
        server.dispatchCommand(player, "paintbrush");
        // /paintbrush drops the brush, so it is taken as the newest dropped item and put in the
        // hand.
        ItemStack brush = world.getDroppedItems().get(world.getDroppedItems().size() - 1).getItemStack();
        player.getInventory().setItemInMainHand(brush);
        return brush;
    }

    @Test
    void paintbrushPicksAColourAndPaintsWithIt() {
        ItemStack brush = brush();
        click(player, LEFT_CLICK_BLOCK, place(world, 0, Material.LIGHT_BLUE_CONCRETE));
        // The name becomes brush name, a dark gray separator, then the color in its own chat
        // color.
        assertEquals(BRUSH_NAME + ChatColor.DARK_GRAY + " | " + ChatColor.AQUA + "Light Blue",
                brush.getItemMeta().getDisplayName());
        assertEquals(List.of(ChatColor.GREEN + "Here's a paintbrush.",
                ChatColor.GRAY + "Switched to " + ChatColor.AQUA + "Light Blue"), player.getMessages());

        click(player, LEFT_CLICK_BLOCK, place(world, 0, Material.LIGHT_BLUE_WOOL));
        // Picking the color the brush already holds sends no second Switched to message.
        assertEquals(2, player.getMessages().size());

        ItemStack dye = new ItemStack(Material.LIGHT_BLUE_DYE, 3);
        // Dye in slot 20, not in a hand, is still what the brush uses.
        player.getInventory().setItem(20, dye);
        Block block = place(world, 1, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.LIGHT_BLUE_WOOL, block.getType());
        // One light blue dye spent: 3 - 1 = 2.
        assertEquals(2, dye.getAmount());
    }

    @Test
    void paintingWithoutDyeSmokesExceptInCreative() {
        // A brush set to red is made just by naming a stick; no red dye is anywhere in the
        // inventory.
        hold(Material.STICK, 1, BRUSH_NAME + ChatColor.DARK_GRAY + " | " + ChatColor.RED + "Red");
        Block block = place(world, 0, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.WHITE_WOOL, block.getType());
        // Without dye the block stays white and smoke is shown to the player instead.
        assertEquals(Particle.SMOKE_NORMAL, player.getParticles().get(0).type);

        player.setGameMode(GameMode.CREATIVE);
        click(player, RIGHT_CLICK_BLOCK, block);
        // Creative paints without needing dye.
        assertEquals(Material.RED_WOOL, block.getType());
    }

    @Test
    void brushNeverSetOrWithoutItsNameDoesNothing() {
        player.setGameMode(GameMode.CREATIVE);
        brush();
        Block block = place(world, 0, Material.WHITE_WOOL);
        // A new brush has no color yet, so even in creative a right click paints nothing.
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.WHITE_WOOL, block.getType());

        ItemStack stick = hold(Material.STICK, 1, null);
        click(player, LEFT_CLICK_BLOCK, place(world, 1, Material.RED_WOOL));
        // A stick without the brush name gets no meta from a left click, so no color was picked.
        assertFalse(stick.hasItemMeta());
    }

    @Test
    void actionBarMethodLookupSkipsOverloadsOfAnotherLength() throws Exception {
        // Of String's one-argument valueOf overloads, an Integer should resolve to
        // valueOf(Object); the three-argument valueOf must be passed over.
        assertEquals(String.class.getMethod("valueOf", Object.class),
                ReflectionUtils.getMethod(String.class, "valueOf", false, Integer.class));
        // No one-argument indexOf takes a Thread, so null is expected.
        assertNull(ReflectionUtils.getMethod(String.class, "indexOf", false, Thread.class));
    }

    @Test
    void sneakIsNeededToPickWhenRequired() {
        TestServer.reload("paintbrush.requiresneak", true);
        ItemStack brush = brush();
        Block block = place(world, 0, Material.RED_WOOL);
        click(player, LEFT_CLICK_BLOCK, block);
        // Without sneaking the left click picks nothing and the name stays plain.
        assertEquals(BRUSH_NAME, brush.getItemMeta().getDisplayName());
        player.setSneaking(true);
        click(player, LEFT_CLICK_BLOCK, block);
        assertTrue(brush.getItemMeta().getDisplayName().endsWith("Red"));
    }

    @Test
    void paintbrushCommandGivesABrushToPlayersOnly() {
        server.dispatchCommand(player, "paintbrush");
        Item item = world.getDroppedItems().get(0);
        assertEquals(Material.STICK, item.getItemStack().getType());
        assertEquals(BRUSH_NAME, item.getItemStack().getItemMeta().getDisplayName());
        // Compared through toString, so the drop must be at exactly the player's location.
        assertEquals(player.getLocation().toString(), item.getLocation().toString());
        // A pickup delay of 0 lets the player collect the brush at once.
        assertEquals(0, item.getPickupDelay());
        assertEquals(List.of(ChatColor.GREEN + "Here's a paintbrush."), player.getMessages());

        server.dispatchCommand(server.getConsoleSender(), "paintbrush");
        // The console gets a refusal instead of a brush.
        assertTrue(server.getConsoleSender().getMessages().contains("You must be a player."));

        TestServer.reload("paintbrush.enabled", false);
        server.dispatchCommand(player, "paintbrush");
        // The second message to this player, after the one from the first command.
        assertEquals(ChatColor.GRAY + "The paintbrush tool is disabled.", player.getMessages().get(1));
        // Still only the first brush: the disabled command drops nothing.
        assertEquals(1, world.getDroppedItems().size());
    }
}
