// Stand-in of Forge 36's net.minecraftforge.eventbus.EventBus: the bus behind MinecraftForge.EVENT_BUS.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final class Listener {
        final Object owner;
        final Method method;
        final Class<?> eventType;
        final EventPriority priority;

        Listener(Object owner, Method method, SubscribeEvent annotation) {
            this.owner = owner;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.priority = annotation.priority();
        }
    }

    // Kept sorted by priority; listeners of equal priority stay in registration order.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public synchronized void register(Object target) {
        for (Listener l : listeners) {
            if (l.owner == target) {
                return;
            }
        }
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent annotation = m.getAnnotation(SubscribeEvent.class);
                if (annotation == null || Modifier.isStatic(m.getModifiers()) != statics) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event parameter");
                }
                // An overriding method is registered once, from the most derived class.
                if (!seen.add(m.getName() + params[0].getName())) {
                    continue;
                }
                m.setAccessible(true);
                found.add(new Listener(target, m, annotation));
            }
        }
        for (Listener l : found) {
            int i = 0;
            while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) {
                i++;
            }
            listeners.add(i, l);
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Forge still delivers a cancelled event to handlers whose @SubscribeEvent sets
            // receiveCanceled; this stub has no such option and skips every later handler once the
            // event is cancelled.
            if (!l.eventType.isInstance(event) || event.isCanceled()) {
                continue;
            }
            try {
                l.method.invoke(l.owner instanceof Class ? null : l.owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
