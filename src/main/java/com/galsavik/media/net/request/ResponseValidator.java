/*
 * Checks a response body; RequestTask treats false as a validation failure.
 */
package com.galsavik.media.net.request;

public interface ResponseValidator {
    boolean validate(String response) throws ValidationException;
}
