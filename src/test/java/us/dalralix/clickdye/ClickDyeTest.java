/*
 * Checks a first-time enable of ClickDye on a shared server started once for the class. The first
 * test checks that the default config.yml is written verbatim. It also checks that a dye click
 * works, which needs the listener, and that both commands run, which needs them registered. The
 * second test loads ClickDye a second time and expects a severe log entry while a click still dyes
 * only once.
 */
package us.dalralix.clickdye;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dalralix.clickdye.TestServer.LOG;
import static us.dalralix.clickdye.TestServer.click;
import static us.dalralix.clickdye.TestServer.place;
import static us.dalralix.clickdye.TestServer.player;
import static us.dalralix.clickdye.TestServer.server;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Enabling a fresh ClickDye.
 */
class ClickDyeTest {
    @BeforeAll
    static void start() throws Exception {
        // A null config means nothing is written beforehand, so enabling must create config.yml
        // itself.
        TestServer.start(null);
    }

    @Test
    void enablingWritesConfigAndRegistersListenerAndCommands() throws Exception {
        // The written file must equal the bundled /config.yml text exactly, with comments and
        // order intact.
        assertEquals(new String(ClickDye.class.getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(TestServer.configFile.toPath()));

        World world = new World("world");
        Player player = player(world, "clickdye.use");
        player.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 5));
        Block block = place(world, 0, Material.WHITE_WOOL);
        click(player, Action.RIGHT_CLICK_BLOCK, block);
        assertEquals(Material.RED_WOOL, block.getType());

        // True means the command was found; /paintbrush still answers the console with a refusal
        // instead of a brush.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "paintbrush"));
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "dyereload"));
        // Both replies in order: the refusal is plain, and the reload confirmation is green.
        assertEquals(List.of("You must be a player.", ChatColor.GREEN + "Configuration reloaded."),
                server.getConsoleSender().getMessages());
    }

    @Test
    void secondClickDyeOnlyLogsAnError() throws Exception {
        // The same plugin.yml a second time, in the same JVM where ClickDye is already enabled.
        server.loadPlugin("plugin.yml");
        assertTrue(LOG.contains("SEVERE: It looks like ClickDye has already been loaded!"
                + " It's highly recommended to restart the server."));

        World world = new World("world");
        Player player = player(world, "clickdye.use");
        player.getInventory().setItemInMainHand(new ItemStack(Material.RED_DYE, 5));
        click(player, Action.RIGHT_CLICK_BLOCK, place(world, 0, Material.WHITE_WOOL));
        // 5 dye down to 4 shows the block was dyed once; a second active listener would have taken
        // another.
        assertEquals(4, player.getInventory().getItemInMainHand().getAmount());
    }
}
