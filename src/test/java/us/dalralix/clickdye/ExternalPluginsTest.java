/*
 * Tests ClickDye's hooks into LogBlock and WorldGuard, and /dyereload. The server and LogBlock's
 * change queue are shared across the class, so tests count queued changes relative to the size
 * before the click. Before each test, LogBlock is enabled again, the default config is rewritten
 * and reloaded, and the player gets 64 red dye so no test runs out.
 */
package us.dalralix.clickdye;

import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dalralix.clickdye.TestServer.LOG;
import static us.dalralix.clickdye.TestServer.click;
import static us.dalralix.clickdye.TestServer.place;
import static us.dalralix.clickdye.TestServer.player;
import static us.dalralix.clickdye.TestServer.server;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import de.diddiz.LogBlock.Consumer;
import de.diddiz.LogBlock.LogBlock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Logging to LogBlock, WorldGuard protection and /dyereload.
 */
class ExternalPluginsTest {
    private final World world = new World("world");
    private final Player player = player(world, "clickdye.use", "clickdye.bulk");

    @BeforeAll
    static void start() throws Exception {
        TestServer.start(null);
    }

    @BeforeEach
    void defaults() {
        // Must come before reload, since reloading hooks logging again and one test disables
        // LogBlock.
        server.getPluginManager().getPlugin("LogBlock").setEnabled(true);
        TestServer.reload();
        player.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 64));
    }

    /**
     * The queue keeps changes from earlier tests, so callers compare sizes against a count taken
     * first.
     */
    private static List<Consumer.Change> queued() {
        return LogBlock.getInstance().getConsumer().getQueue();
    }

    @Test
    void dyedBlocksAreQueuedAsReplacesByThePlayer() {
        // Logged when ClickDye hooked LogBlock, which appears in the log collected since server
        // start.
        assertTrue(LOG.contains("INFO: Hooked LogBlock 1.0-standin for logging."));
        int before = queued().size();
        click(player, RIGHT_CLICK_BLOCK, place(world, 3, Material.WHITE_WOOL));
        assertEquals(before + 1, queued().size());
        // The new change sits at index before, the first slot after the earlier ones.
        Consumer.Change change = queued().get(before);
        assertEquals("Alex", change.actor.getName());
        // The wool placed at x 3 is logged at 3, 64, 0.
        assertEquals(List.of(3.0, 64.0, 0.0), List.of(change.location.getX(), change.location.getY(), change.location.getZ()));
        assertEquals(Material.WHITE_WOOL, change.replaced.getMaterial());
        assertEquals(Material.RED_WOOL, change.placed.getMaterial());
    }

    @Test
    void nothingIsLoggedWithoutLogBlock() {
        server.getPluginManager().disablePlugin(LogBlock.getInstance());
        // Reloading while LogBlock is disabled is what makes ClickDye warn and stop logging.
        TestServer.reload();
        assertTrue(LOG.contains("WARNING: Block logging is enabled but no logging plugin was found."));
        int before = queued().size();
        Block block = place(world, 0, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.RED_WOOL, block.getType());
        // The block is still dyed; only the logging is skipped.
        assertEquals(before, queued().size());
    }

    @Test
    void regionDenyingBuildStopsAllButItsMembers() {
        // Covers x 0 to 9, y 0 to 99 and z 0 to 9, so x 0 and 5 at y 64 are inside and x -1 is
        // outside.
        ProtectedCuboidRegion region = new ProtectedCuboidRegion(BlockVector3.at(0, 0, 0), BlockVector3.at(9, 99, 9));
        region.setFlag(Flags.BUILD, StateFlag.State.DENY);
        Player member = player(world, "clickdye.use");
        member.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 64));
        // Members are added by UUID; this second player has the use permission only.
        region.getMembers().add(member.getUniqueId());
        WorldGuard.getInstance().getPlatform().getRegionContainer().create(world).addRegion(region);

        Block inside = place(world, 0, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, inside);
        // Build is denied here for non-members, so the wool stays white.
        assertEquals(Material.WHITE_WOOL, inside.getType());
        Block outside = place(world, -1, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, outside);
        assertEquals(Material.RED_WOOL, outside.getType());
        click(member, RIGHT_CLICK_BLOCK, inside);
        // A member may build, so the same block is dyed.
        assertEquals(Material.RED_WOOL, inside.getType());

        // With the WorldGuard check off, the region no longer stops a non-member at x 5.
        TestServer.reload("protection.worldguard.enabled", false);
        Block other = place(world, 5, Material.WHITE_WOOL);
        click(player, RIGHT_CLICK_BLOCK, other);
        assertEquals(Material.RED_WOOL, other.getType());
    }

    @Test
    void configurationFactoryReadsSneakAndWorldGuardSettings() {
        // Sets both paths in one reload, then builds a Configuration from the same plugin instance
        // to read them back.
        TestServer.reload("paintbrush.requiresneak", true, "protection.worldguard.enabled", false);
        Configuration config = new ConfigurationFactory(
                (JavaPlugin) server.getPluginManager().getPlugin("ClickDye")).parseConfiguration();
        assertTrue(config.isPaintbrushSneakRequired());
        assertFalse(config.isWorldGuardEnabled());
    }

    @Test
    void dyereloadRereadsTheFileAndHooksAgain() throws Exception {
        Path file = TestServer.configFile.toPath();
        // Changes only the logchanges line of the file that the @BeforeEach reload wrote.
        Files.writeString(file, Files.readString(file).replace("logchanges: true", "logchanges: false"));
        server.dispatchCommand(player, "dyereload");
        // The player's only message, so the command ran for a player as well as for the console.
        assertEquals(List.of(ChatColor.GREEN + "Configuration reloaded."), player.getMessages());
        assertTrue(LOG.contains("INFO: Disabling block logging."));
        int before = queued().size();
        click(player, RIGHT_CLICK_BLOCK, place(world, 0, Material.WHITE_WOOL));
        // With logging off, the click adds nothing to the queue.
        assertEquals(before, queued().size());

        // Cleared so the hook message checked next must come from this reload, not from startup.
        LOG.clear();
        TestServer.reload();
        assertTrue(LOG.contains("INFO: Hooked LogBlock 1.0-standin for logging."));
        click(player, RIGHT_CLICK_BLOCK, place(world, 1, Material.WHITE_WOOL));
        // Exactly one more, because the earlier click added nothing.
        assertEquals(before + 1, queued().size());
    }
}
