package com.nortetia.roav.utils;

import java.util.Collection;
import java.util.function.Consumer;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Hands each element to the action in iteration order; a null collection does nothing. */
    public static <T> void forEach(Collection<T> collection, Consumer<? super T> action) {
        if (collection == null) {
            return;
        }
        for (T item : collection) {
            action.accept(item);
        }
    }
}
