package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.helper.ResponseTesBean;

import java.util.List;

/**
 * Reply of the TES GET requests of NetHelper.getGetDataModel: customstock, or stock_block (from
 * MTDataModel).
 */
public class ResponeGetModel extends ResponseTesBean {

    private List<MarketStock> customstock;

    public List<MarketStock> getCustomstock() {
        return customstock;
    }

    public void setCustomstock(List<MarketStock> customstock) {
        this.customstock = customstock;
    }
}
