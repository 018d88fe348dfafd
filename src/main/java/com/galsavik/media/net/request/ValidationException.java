/*
 * Checked exception thrown when a response fails validation, optionally wrapping its cause.
 */
package com.galsavik.media.net.request;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause)  {
    	super(message,cause);
    }
}
