/*
 * In-process publish-subscribe hub. Observers register under a name, and each post calls every
 * observer for that name in registration order, on the posting thread.
 */
package com.zalribex.zs.utils.notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class ZSNotificationCenter {

    private static final ZSNotificationCenter instance = new ZSNotificationCenter();

    private final Map<String, List<BiConsumer<String, Object>>> observers = new HashMap<>();

    public static ZSNotificationCenter getInstance() {
        return instance;
    }

    public void addObserver(String name, BiConsumer<String, Object> observer) {
        // Observers are never removed, and registering the same one twice makes it run twice per
        // post.
        observers.computeIfAbsent(name, key -> new ArrayList<>()).add(observer);
    }

    public void postNotification(String name, Object object) {
        // An unknown name falls back to an empty list, so a post with no observers does nothing.
        observers.getOrDefault(name, new ArrayList<>()).forEach(observer -> observer.accept(name, object));
    }
}
