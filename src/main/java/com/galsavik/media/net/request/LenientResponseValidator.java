/*
 * Validator variant whose quiet check declares no ValidationException.
 */
package com.galsavik.media.net.request;

public interface LenientResponseValidator extends ResponseValidator {
    boolean validateQuiet(String response);
}
