package com.ixrelor.moneytree.fragment.market;

import com.ixrelor.moneytree.model.MTDataModel;

/**
 * A page of the market screen that reloads its data when the screen refreshes.
 */
public interface IRefreshCommon {
    /**
     * @param model data already loaded by the screen, or null when the page loads its own
     */
    void refreshData(MTDataModel model);
}
