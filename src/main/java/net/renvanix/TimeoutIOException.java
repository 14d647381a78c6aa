/*
 * An InterruptedIOException that takes only a message and adds no fields or behaviour.
 */
package net.renvanix;

import java.io.InterruptedIOException;

public class TimeoutIOException extends InterruptedIOException
{
	public TimeoutIOException(final String message) {
		super(message);
	}
	
	private static final long serialVersionUID = -4816682903149535989L;
}
