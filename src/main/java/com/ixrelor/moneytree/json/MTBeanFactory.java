package com.ixrelor.moneytree.json;

/**
 * Parses replies into the class of a prototype object.
 */
public class MTBeanFactory extends MTJsonObjectFactory {

    /**
     * The JSON text as an object of the prototype's class, e.g. getModel(json, new MTBaseModel());
     * null on a parse error.
     */
    public static Object getModel(String json, Object prototype) {
        return FastJSONParser.getBean(json, prototype.getClass());
    }
}
