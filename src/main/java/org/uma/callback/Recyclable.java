/*
 * Declares a recycle hook, which HeaderFooterAdapter calls whenever a holder is recycled or
 * detached.
 */
package org.uma.callback;

public abstract interface Recyclable {

	void recycle();
	
}
