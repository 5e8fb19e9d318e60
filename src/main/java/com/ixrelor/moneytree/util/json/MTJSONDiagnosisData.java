package com.ixrelor.moneytree.util.json;

import com.ixrelor.moneytree.json.FastJSONParser;

import java.util.List;

/**
 * Parses the diagnosis strings of the stock replies: actValue (MTStockDetailData, DiagnoseInfo), a
 * JSON array of {date, high, middle, low}, and golds (DiagnoseInfo), a JSON array of
 * {date1, date2, type}. Text that does not parse gives an empty list.
 */
public class MTJSONDiagnosisData {

    private List<MTActValue> mActValues;
    private List<MTGoldRegion> mGoldRegions;

    public void setActValue(String actValue) {
        mActValues = FastJSONParser.getBeanList(actValue, MTActValue.class);
    }

    public List<MTActValue> getActValues() {
        return mActValues;
    }

    public void setGolds(String golds) {
        mGoldRegions = FastJSONParser.getBeanList(golds, MTGoldRegion.class);
    }

    public List<MTGoldRegion> getGoldRegions() {
        return mGoldRegions;
    }
}
