package com.ixrelor.moneytree.inteface;

/**
 * Told by a chart when it has been scrolled to its oldest loaded point, so older data can be
 * loaded.
 */
public interface OnLoadDataListener {

    /**
     * @param meet       true when the left edge was reached, false when the chart left it again
     * @param minDate    the date of the oldest loaded point
     * @param beginIndex first shown index
     * @param endIndex   last shown index
     */
    void onTouchMeet(boolean meet, String minDate, int beginIndex, int endIndex);
}
