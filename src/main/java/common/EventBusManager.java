package common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the live search screens by key, so other screens can reach the one they came from.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();
    private final Map<String, SearchView> views = new ConcurrentHashMap<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(String key, SearchView view) {
        views.put(key, view);
    }

    public void unregister(String key) {
        views.remove(key);
    }

    public SearchView get(String key) {
        return views.get(key);
    }
}
