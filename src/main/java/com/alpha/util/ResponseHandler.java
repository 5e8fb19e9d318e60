package com.alpha.util;

/**
 * Turns the text of a reply into the object handed to the listener.
 */
public interface ResponseHandler {

    Object handleResponse(String content);
}
