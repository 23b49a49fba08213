/*
 * Each node computes a value, but resolve returns the last chained node's compute result.
 */
package org.uma.model;

public abstract class ChainedValue<T> {
	
	private ChainedValue<T> next;
	
    public final T resolve(final T source, ValueHolder<T> holder) {
    	T result = compute();
    	// Every node's compute runs in order; only the final node's result is returned.
    	return next != null ? next.resolve(source, holder) : result;
    }

    protected abstract T compute();
}
