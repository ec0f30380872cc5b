/*
 * Checked exception that every registry client operation declares. Its constructors mirror those
 * of Exception and pass message, cause and the suppression and stack-trace flags unchanged to the
 * parent.
 */
package org.galriro.cas.client.exception;

public class ServiceRegistryClientException extends Exception {

	private static final long serialVersionUID = 7274283430160131777L;

	public ServiceRegistryClientException() {
	}

	public ServiceRegistryClientException(String message) {
		super(message);
	}

	public ServiceRegistryClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceRegistryClientException(Throwable cause) {
		super(cause);
	}

	/**
	 * The two flags let a caller turn off suppressed exceptions or stack trace capture.
	 */
	public ServiceRegistryClientException(String message, Throwable cause, boolean enableSuppression,
										  boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
