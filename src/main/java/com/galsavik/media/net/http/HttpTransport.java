/*
 * Base for the request transports: execute performs one request, and the helpers forward timer
 * events and copy caller headers onto the connection. Subclasses store a 200 reply's response
 * headers in headers, which getHeaders exposes until clearHeaders resets it, so each instance
 * serves one request at a time.
 */
package com.galsavik.media.net.http;

import com.galsavik.media.util.metrics.RequestTimer;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public abstract class HttpTransport {
    protected Map<String, List<String>> headers;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    HttpTransport() {

	}

    public Map<String, List<String>> getHeaders(){
		return this.headers;
	}

    public abstract String execute(String url, String params, List<HttpHeader> headers, RequestTimer timer)
            throws HttpException;


    /**
     * Each notify method does nothing for a null timer; the success and failure ones also call
     * report.
     */
    protected void notifySucceeded(RequestTimer timer) {
        if(timer != null) {
            timer.markSucceeded();
            timer.report();
        }
    }

    protected void notifyFailed(RequestTimer timer,  Exception exception) {
            if(timer != null) {
                timer.markFailed(exception);
                timer.report();
            }
    }

    protected void notifyFailedWithCode(RequestTimer timer, Exception exception, int errorCode) {
            if(timer != null) {
                timer.markFailed(exception, errorCode);
                timer.report();
            }
    }

    protected void notifyStarted(RequestTimer timer, String url) {
            if(timer != null) {
                timer.start(url);
            }
    }

    protected void applyHeaders(HttpURLConnection httpConn, List<HttpHeader> httpHeaders) {
		// httpHeaders must not be null. Each pair calls setRequestProperty, so a later header
		// replaces an earlier one with the same name.
		for(HttpHeader h : httpHeaders ) {
			httpConn.setRequestProperty(h.getName(), h.getValue());
		}
	}
	
    public void clearHeaders(){
		this.headers = null;
	}
}
