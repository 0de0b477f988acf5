/* Stand-in for the Bukkit API's PluginManager: keeps the plug-ins by name and calls their event handlers. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler settings) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    /** Disables the plug-ins in the reverse order of enabling. */
    public void disablePlugins() {
        List<Plugin> order = new ArrayList<>(plugins.values());
        for (int i = order.size() - 1; i >= 0; i--) order.get(i).onDisable();
        handlers.clear();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are scanned, so a private or protected
        // @EventHandler method is never called here, unlike Bukkit, which also scans the class's
        // own declared methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, settings));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.settings().priority()));
    }

    /** Calls every handler for the event in priority order; ignoreCancelled handlers skip a cancelled event. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.settings().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                handler.plugin().getLogger().severe("Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.plugin().getName() + ": " + e.getCause());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
