package com.ixrelor.moneytree.view.recyclerview;

/**
 * Called when the user pulls a PtrRefreshRecyclerView down to reload it.
 */
public interface FrameRefreshListener {
    void refresh();
}
