package com.ixrelor.moneytree.network;

/**
 * Told by MTNetworkManager when connectivity changes.
 */
public interface MTINetworkListner {

    void onNetworkChanged(boolean isConnected);
}
