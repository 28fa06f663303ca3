/*
 * Keeps listeners in a copy-on-write list, so each post walks a snapshot: a listener added or
 * removed during a post, even by a listener, counts from the next post. Posts run on the caller's
 * thread in registration order, an equal listener is added once, and an exception from one
 * listener stops the rest.
 */
package com.fenrebex.sdk.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's event bus: posts reach every registered listener. */
public final class EventCenter {
    private static final EventCenter instance = new EventCenter();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(int event, int code, int what, Object obj) {
        for (EventListener listener : listeners) {
            listener.onEvent(event, code, what, obj);
        }
    }
}
