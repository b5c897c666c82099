/*
 * Stand-in for the licence library's exception (com.android.vending.licensing), which no registry
 * serves: thrown by AESObfuscator.unobfuscate for text that it did not make.
 */
package com.android.vending.licensing;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
