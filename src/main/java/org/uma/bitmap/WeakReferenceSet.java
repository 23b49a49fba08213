/*
 * Wraps a public hash set of weak references created with capacity 32, plus an optional Marker
 * owner that the no-argument constructor leaves null. Callers use the public field directly.
 */
package org.uma.bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/** Weak reference set.
 *  @param <T> element type, held weakly. */
public final class WeakReferenceSet<T> {

    public interface Marker<T> {
        // Empty
    }

    public final Set<WeakReference<T>> references;

    private final Marker<T> owner;

    public WeakReferenceSet(Marker<T> owner) {
        references = new HashSet<WeakReference<T>>(32);
        this.owner = owner;
    }

    public WeakReferenceSet() {
        this(null);
    }
}
