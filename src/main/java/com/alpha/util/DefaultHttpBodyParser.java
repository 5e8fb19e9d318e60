/*
 * Builds a URL-encoded form body for an HTTP request from a GSHttpParams, taking every parameter
 * name and reading its value as a string.
 */
package com.alpha.util;

import com.alpha.net.GSHttpParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class DefaultHttpBodyParser implements HttpBodyParser {

    @Override
    public HttpEntity parse(GSHttpParams searchParams)
            throws UnsupportedEncodingException {
        List<NameValuePair> dataList = new ArrayList<NameValuePair>();
        for (String key : searchParams.getNames()) {
            String value = searchParams.getStringParameter(key);
            NameValuePair pair = new BasicNameValuePair(key, value);
            dataList.add(pair);
        }
        // No charset is passed, so the library's default encoding applies; the declared
        // UnsupportedEncodingException comes from this constructor.
        return new UrlEncodedFormEntity(dataList);
    }

}
