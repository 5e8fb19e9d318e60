/*
 * Passes the response body through unchanged, so the raw string is the result.
 */
package com.alpha.util;

public class DefaultResponseHandler implements ResponseHandler {

    @Override
    public Object handleResponse(String content) {
        return content;
    }

}
