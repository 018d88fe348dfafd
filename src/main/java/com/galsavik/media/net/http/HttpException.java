/*
 * Checked exception that carries an HTTP status code with its message. The transports throw it for
 * non-200 responses and wrap their other failures in it, passing the request URL as details.
 */
package com.galsavik.media.net.http;

public class HttpException extends Exception {
    private int statusCode;
    private String message;
    private String details;

    public HttpException(int statusCode, String msg) {
		super(msg);
        this.statusCode = statusCode;
        this.message = msg;
    }
	
	public HttpException(int statusCode, String msg, String details) {
		super(msg);
        this.statusCode = statusCode;
        this.message = msg;
		this.details = details;
    }

    /**
     * Leaves statusCode at 0, so a caller checking for a specific status will not match it.
     */
    public HttpException(String msg) {
        super(msg);
        this.message = msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getLocalizedMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        return getLocalizedMessage();
    }
}
