/*
 * Base class for the stock, futures and spot detail fragments, holding their shared state fields
 * plus helpers for arguments and a loading dialog. Each init*Argument method builds a new Bundle
 * and replaces the fragment's arguments, so if two are called only the last one's values remain.
 * Each kind has its own key set, so a subclass must read its arguments with the keys of the method
 * that wrote them. The progress dialog is created on first use, reused afterwards, and needs mSelf
 * to be set first.
 */
package com.ixrelor.moneytree.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.model.FinancialReport;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.mymodel.timelines;

public class BaseDetailFg extends MTBaseFragment {
    /**
     * Only initStocksArguments uses this key; futures and spots store their market under their own
     * keys.
     */
    protected final static String MARKET_ID = "MARKET_ID";

    protected final static String STOCK_ID = "STOCK_ID";
    protected final static String STOCK_NAME = "STOCK_NAME";
    protected final static String STOCK_CHOSEN = "STOCK_CHOSEN";

    protected final static String FUTURE_ID = "FUTURE_ID";
    protected final static String FUTURE_NAME = "FUTURE_NAME";
    protected final static String FUTURE_CHOSEN = "FUTURE_CHOSEN";
    protected final static String FUTURE_MARKET_ID = "FUTURE_MARKET_ID";

    protected final static String SPOT_ID = "SPOT_ID";
    protected final static String SPOT_NAME = "SPOT_NAME";
    protected final static String SPOT_CHOSEN = "SPOT_CHOSEN";
    protected final static String SPOT_MARKET_ID = "SPOT_MARKET_ID";
    protected QuotationAPI mQuotationAPI;
    protected MTDataModel mDataModel;
    protected MTStockDetailData mStockDetailInfo;
    /**
     * A boxed Boolean that nothing here assigns, so it stays null until a subclass sets it, and
     * unboxing it before then throws.
     */
    protected Boolean mIsInCustomList;
    protected timelines mTimelines;
    /**
     * This class never assigns mSelf; while it is null, newProgressDialog returns without showing
     * anything.
     */
    protected Context mSelf;
    protected FinancialReport mFinanceReportData;
    protected ProgressDialog mProgressDialog;

    /**
     * Fragment.setArguments refuses calls once the fragment's state has been saved, so call this
     * right after the fragment is constructed.
     */
    protected void initStocksArguments(String stock_id, String stock_name, int market_id, Boolean isChosen) {
        Bundle args = new Bundle();
        args.putString(STOCK_ID, stock_id);
        args.putString(STOCK_NAME, stock_name);
        args.putInt(MARKET_ID, market_id);
        args.putBoolean(STOCK_CHOSEN, isChosen);
        setArguments(args);
    }

    protected void initFuturesArgument(String stock_id, String stock_name, int market_id, Boolean isChosen) {
        Bundle args = new Bundle();
        args.putString(FUTURE_ID, stock_id);
        args.putString(FUTURE_NAME, stock_name);
        args.putInt(FUTURE_MARKET_ID, market_id);
        args.putBoolean(FUTURE_CHOSEN, isChosen);
        setArguments(args);
    }

    protected void initSpotsArgument(String stock_id, String stock_name, int market_id, Boolean isChosen) {
        Bundle args = new Bundle();
        args.putString(SPOT_ID, stock_id);
        args.putString(SPOT_NAME, stock_name);
        args.putInt(SPOT_MARKET_ID, market_id);
        args.putBoolean(SPOT_CHOSEN, isChosen);
        setArguments(args);
    }

    protected void newProgressDialog() {
        if (mSelf == null) return;
        // The dialog is built once, with no title and the loading string as its message; later
        // calls skip this block and show the same instance again.
        if (mProgressDialog == null) {
            String string_check_loading = mSelf.getResources().getString(R.string.string_check_loading);
            mProgressDialog = new ProgressDialog(mSelf);
            mProgressDialog.setTitle(null);
            mProgressDialog.setMessage(string_check_loading);
        }
        mProgressDialog.show();
    }

    protected void cancleProgressDialog() {
        // The dismiss runs only for a dialog that exists and is showing, so calling this before
        // any dialog was made, or calling it twice, does nothing.
        if (!(mProgressDialog == null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
