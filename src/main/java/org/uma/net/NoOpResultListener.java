/*
 * A ResultListener that ignores both results and errors, usable where a listener is required but
 * no reaction is wanted.
 */
package org.uma.net;

public class NoOpResultListener<T> implements ResultListener<T> {
	public NoOpResultListener() {
	}
	
	@Override
	public void onResult(int sequence, T result) {
	}

	@Override
	public void onError(int sequence, Object tag) {
	}
}
