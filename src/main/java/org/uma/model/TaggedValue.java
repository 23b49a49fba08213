/*
 * An immutable int key with optional payload and extra objects; the shorter constructors leave the
 * missing ones null. toString returns an empty string.
 */
package org.uma.model;

public final class TaggedValue {
	public final int key;
	public final Object payload;
	public final Object extra;
	
	public TaggedValue(int key) {
		this(key, null, null);
	}

	public TaggedValue(int key, Object payload) {
		this(key, payload, null);
	}
	
	public TaggedValue(int key, Object payload, Object extra) {
		this.key = key;
		this.payload = payload;
		this.extra = extra;
	}
	
	@Override
	public final String toString() {
		return "";
	}
}
