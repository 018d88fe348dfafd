/*
 * Validator that also sees the response headers; RequestTask checks for it first.
 */
package com.galsavik.media.net.request;

import java.util.List;
import java.util.Map;

public interface HeaderResponseValidator extends ResponseValidator{
    boolean validateWithHeaders(String response, Map<String, List<String>> headers);
}
