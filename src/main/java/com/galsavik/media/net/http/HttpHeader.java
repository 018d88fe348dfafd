/*
 * Request header held as a name/value pair for the transports.
 */
package com.galsavik.media.net.http;

public class HttpHeader extends NameValuePair {
    public HttpHeader(String key, String value) {
        super(key,value);
    }
}
