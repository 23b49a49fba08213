/*
 * Stores a value that getValue passes through a ChainedValue resolver when one is present; with no
 * resolver, the stored value is returned unchanged.
 */
package org.uma.model;

public final class ValueHolder<T> {
	
	private ChainedValue<T> resolver;
	
	protected T value;

	public ValueHolder(T value) {
		this.value = value;
	}
	
	public final T getValue() {
		T realValue = value;
		if (resolver != null) {
			realValue = resolver.resolve(value, this);
		}
		
		return realValue;
	}

	public final void setValue(T value) {
		this.value = value;
	}
    
    @Override
	public final String toString() {
		return super.toString();
	}
}
