/*
 * Describes one HTTP call: its method, URL, header list and optional body, which RequestTask reads
 * to choose and drive a transport. As a KeyValueCallback it accepts header pairs through onPair.
 * onPair edits the same list that getHeaders returns, so headers added before execution are sent.
 */
package com.galsavik.media.net.request;

import com.galsavik.media.util.callback.KeyValueCallback;
import com.galsavik.media.net.http.HttpHeader;

import java.util.ArrayList;
import java.util.Iterator;

public final class Request implements KeyValueCallback {

    public enum RequestType {REQUEST_TYPE_GET, REQUEST_TYPE_POST, REQUEST_TYPE_JSON}

    private String url;
    private RequestType method;
    private ArrayList<HttpHeader> headers;
    private String body;

    public Request(Request.RequestType method, String url) {
        // Starts with an empty list so that onPair and applyHeaders never see null.
        this(method, url, new ArrayList<HttpHeader>());
    }

    public Request(Request.RequestType method, String url, ArrayList<HttpHeader> headers) {
        this.url = url;
        this.method = method;
        // Keeps the caller's list itself, so later edits on either side are shared.
        this.headers = headers;
        this.body = null;
    }

    public Request(Request.RequestType method, String url, ArrayList<HttpHeader> headers,
                   String body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }


    public RequestType getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<HttpHeader> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    // Replaces an existing header of the same name (case-insensitive)
    @Override
    public void onPair(String name, String value) {
        HttpHeader newHeader = new HttpHeader(name, value);
        // Only the first match is removed and the new pair goes to the end; for example, [Accept,
        // X-Id] with onPair("accept", v) gives [X-Id, accept].
        for( Iterator<HttpHeader> iter = headers.iterator(); iter.hasNext(); ) {
            if( iter.next().getName().equalsIgnoreCase(name) ) {
                iter.remove();
                break;
            }
        }
        headers.add(newHeader);
    }
}
