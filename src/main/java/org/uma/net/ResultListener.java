/*
 * A callback pair for one request, keyed by a sequence number: onResult receives the value and
 * onError receives a tag.
 */
package org.uma.net;

public interface ResultListener<T> {

	void onResult(int sequence, T result);
	void onError(int sequence, Object tag);
	
}
