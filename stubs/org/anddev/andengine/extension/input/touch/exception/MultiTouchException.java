/* Stand-in for AndEngine GLES1's MultiTouchException: a checked exception; nothing in the stand-in throws it. */
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultiTouchException() {
	}
}
