package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.model.MTDataModel;

/**
 * Receives the stock data of one request (a ResponseTesBean for the TES GET requests).
 */
public interface StockModelListener extends HttpCallBack<MTDataModel> {
}
