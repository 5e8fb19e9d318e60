package com.alpha.util;

import com.alpha.net.GSHttpParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

/**
 * Turns the request parameters into the body of a POST.
 */
public interface HttpBodyParser {

    HttpEntity parse(GSHttpParams params) throws UnsupportedEncodingException;
}
