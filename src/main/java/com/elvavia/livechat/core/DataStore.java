package com.elvavia.livechat.core;

import java.util.HashMap;

/**
 * Process-wide key/value store that hands objects from one screen to the next it starts.
 */
public class DataStore {
    private static DataStore instance;

    /**
     * Only getInstance is synchronized; the map itself is not, and it accepts null keys and
     * values.
     */
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public void clear() {
        values.clear();
    }

    /**
     * Entries stay until they are removed or the store is cleared.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
