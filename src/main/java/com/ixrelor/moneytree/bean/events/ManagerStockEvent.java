/*
 * Event that carries either a tag string, or a stock id with a market id, and updates a watchlist
 * toggle label for a matching stock. changeStockManagerView uses the overridden equals to check
 * the tag, asks MTSavedCustomStockUtil whether that stock is saved, and sets the TextView to "-
 * 自选" or "+ 自选".
 */
package com.ixrelor.moneytree.bean.events;

import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

public class ManagerStockEvent {
    private String stockTags;
    private String stockId;
    private int marketId;
    private GoldStockBean goldBean;

    public ManagerStockEvent(String stockTags) {
        this.stockTags = stockTags;
    }

    public ManagerStockEvent(String stockId, int marketId) {
        this.stockId = stockId;
        this.marketId = marketId;
    }

    public String getStockTags() {
        return stockTags;
    }

    public void setStockTags(String stockTags) {
        this.stockTags = stockTags;
    }

    public void changeStockManagerView(String stockTags, TextView tv) {
        // Uses the String branch of equals, so the view changes only when the given tags equal
        // this event's stockTags; an event built from stockId and marketId has null stockTags and
        // never matches.
        if (this.equals(stockTags)) {
            boolean contain = MTSavedCustomStockUtil.getInstance(MTMoneyTreeApplication.getAppContext())
                    .containsStock(stockTags);
            if (contain) {
                tv.setText("- 自选");
            } else {
                tv.setText("+ 自选");
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // A String argument is compared against stockTags; anything else, including null, falls
        // back to identity equality from Object.
        if (o instanceof String) {
            return ((String) o).equals(stockTags);
        }
        return super.equals(o);
    }
}
