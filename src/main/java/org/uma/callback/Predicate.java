/*
 * Declares a one-method test that answers true or false for a single target value.
 */
package org.uma.callback;

public abstract interface Predicate<T> {

	boolean test(T target);
	
}
