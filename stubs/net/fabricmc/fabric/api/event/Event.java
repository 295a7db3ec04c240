package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Fabric API's Event: it keeps its listeners, and the host calls them in order.
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /**
     * Fabric's Event has no such list; callers there go through invoker().
     */
    public List<T> listeners() {
        return listeners;
    }
}
