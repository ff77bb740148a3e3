package org.bukkit.command;

/**
 * Stand-in for a Bukkit plug-in command, as named in plugin.yml. It runs its executor, which is
 * the owning plug-in until one is set.
 */
public class Command {
    private final String name;
    private CommandExecutor executor;

    public Command(String name, CommandExecutor owner) {
        this.name = name;
        this.executor = owner;
    }

    public String getName() {
        return name;
    }

    /**
     * Null is kept here, so execute then fails. Bukkit instead falls back to the owning plug-in.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
