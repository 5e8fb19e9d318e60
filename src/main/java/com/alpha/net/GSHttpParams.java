package com.alpha.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.params.HttpParams;

/**
 * Ordered name/value bag of the request parameters. GET requests append them to the URL, POST
 * requests hand them to the HttpBodyParser. Kept self-contained (a LinkedHashMap) because the
 * platform's legacy HttpParams classes have no getNames().
 */
public class GSHttpParams implements HttpParams {

    private final Map<String, Object> mParameters = new LinkedHashMap<String, Object>();

    /**
     * The names in the order they were first set.
     */
    public Set<String> getNames() {
        return mParameters.keySet();
    }

    @Override
    public Object getParameter(String name) {
        return mParameters.get(name);
    }

    /**
     * String.valueOf of the value; null when the name is not set or its value is null.
     */
    public String getStringParameter(String name) {
        Object value = mParameters.get(name);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public HttpParams setParameter(String name, Object value) {
        mParameters.put(name, value);
        return this;
    }

    @Override
    public HttpParams copy() {
        GSHttpParams copy = new GSHttpParams();
        copy.mParameters.putAll(mParameters);
        return copy;
    }

    @Override
    public boolean removeParameter(String name) {
        if (mParameters.containsKey(name)) {
            mParameters.remove(name);
            return true;
        }
        return false;
    }

    @Override
    public long getLongParameter(String name, long defaultValue) {
        Object value = getParameter(name);
        return value == null ? defaultValue : ((Long) value).longValue();
    }

    @Override
    public HttpParams setLongParameter(String name, long value) {
        return setParameter(name, Long.valueOf(value));
    }

    @Override
    public int getIntParameter(String name, int defaultValue) {
        Object value = getParameter(name);
        return value == null ? defaultValue : ((Integer) value).intValue();
    }

    @Override
    public HttpParams setIntParameter(String name, int value) {
        return setParameter(name, Integer.valueOf(value));
    }

    @Override
    public double getDoubleParameter(String name, double defaultValue) {
        Object value = getParameter(name);
        return value == null ? defaultValue : ((Double) value).doubleValue();
    }

    @Override
    public HttpParams setDoubleParameter(String name, double value) {
        return setParameter(name, Double.valueOf(value));
    }

    @Override
    public boolean getBooleanParameter(String name, boolean defaultValue) {
        Object value = getParameter(name);
        return value == null ? defaultValue : ((Boolean) value).booleanValue();
    }

    @Override
    public HttpParams setBooleanParameter(String name, boolean value) {
        return setParameter(name, value ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public boolean isParameterTrue(String name) {
        return getBooleanParameter(name, false);
    }

    @Override
    public boolean isParameterFalse(String name) {
        return !getBooleanParameter(name, false);
    }
}
