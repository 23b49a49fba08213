/*
 * An unchecked exception that carries only a message; toString keeps the standard RuntimeException
 * form.
 */
package org.uma.error;

public final class UmaException extends RuntimeException {
	public UmaException(String message) {
		super(message);
	}

	@Override
	public final String toString() {
		return super.toString();
	}
}
