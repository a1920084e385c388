/*
 * Collection helpers: an emptiness check that also accepts null, and a one-item list builder.
 */
package com.baidu.quickmind.utils;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A new list holding just the given item.
     */
    public static <T> ArrayList<T> buildListByItem(T item) {
        // Capacity 1 fits the one item; null is added too.
        ArrayList<T> list = new ArrayList<T>(1);
        list.add(item);
        return list;
    }
}
