/*
 * Checked exception for header values that cannot be parsed and header files that cannot be
 * written, keeping the cause.
 */
package com.alvonor.sdmx.converter.services.exceptions;

public class WriteHeaderException extends Exception {

	private static final long serialVersionUID = 8157021836310935547L;

	public WriteHeaderException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
