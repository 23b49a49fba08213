package org.uma.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.uma.callback.Predicate;

/**
 * Null-safe list helpers.
 */
public final class ListUtils {

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Filters out, in place, the elements that the predicate matches.
     */
    public static <T> void filter(List<T> list, Predicate<T> predicate) {
        if (list == null || predicate == null) {
            return;
        }
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Inserts at index, held to 0..size, so an index past the end appends.
     */
    public static <T> void insert(List<T> list, int index, T item) {
        if (list != null) {
            list.add(Math.max(0, Math.min(index, list.size())), item);
        }
    }
}
