package com.ixrelor.moneytree.inteface;

/**
 * Touches on a chart's data layer; type tells which chart (or layer) was touched.
 */
public interface OnDataLayerListener {

    void onTouchDown(int type);

    /**
     * @param data   the data point under the finger
     * @param extra  a second value of that point (e.g. the indicator values)
     * @param extra2 a third value (e.g. the previous close)
     */
    void onTouchMove(Object data, Object extra, Object extra2, int type);

    void onTouchUp(int type);
}
