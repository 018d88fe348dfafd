/*
 * Checked exception for request errors, carrying only a message.
 */
package com.galsavik.media.net.request;

public class RequestException extends Exception {
	public RequestException(String msg) {
		super(msg);
	}
}
