/*
 * Keeps the handlers of every plug-in in one list, sorted by priority, and matches a call by each
 * handler's parameter type, where Bukkit keeps a handler list for each event class.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for Bukkit's PluginManager: the enabled plug-ins and their event handlers.
 */
public final class PluginManager {
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void enablePlugin(Plugin plugin) {
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    /**
     * The plug-in stays known by name, disabled, and its handlers are dropped.
     */
    public void disablePlugin(Plugin plugin) {
        plugin.setEnabled(false);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    /**
     * Registers the listener's @EventHandler methods, each taking one event.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                method.setAccessible(true);
                handlers.add(new RegisteredHandler(plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    /**
     * Runs the handlers for the event by priority, skipping those that ignore a cancelled event
     * once it is cancelled.
     */
    public void callEvent(Event event) {
        for (RegisteredHandler handler : new ArrayList<>(handlers)) {
            boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
            if (handler.method.getParameterTypes()[0].isInstance(event)
                    && !(cancelled && handler.annotation.ignoreCancelled())) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A handler's exception stops the event here, where Bukkit logs it and goes on
                    // to the next handler.
                    throw new IllegalStateException("Could not pass event to " + handler.plugin.getName(), e);
                }
            }
        }
    }

    private static final class RegisteredHandler {
        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler annotation;

        private RegisteredHandler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
