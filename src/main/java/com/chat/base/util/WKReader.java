package com.chat.base.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks for lists read from the database or the network.
 */
public class WKReader {
    private WKReader() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
