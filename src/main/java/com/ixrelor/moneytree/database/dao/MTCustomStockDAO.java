/*
 * Stores the user's watch-list stocks in the custom_stock table. Insert, remove, clear and pin are
 * handed to MTDataModels.postDBOp as Runnables, while getSavedCustomStock reads directly on the
 * calling thread. Every operation fetches a database from the shared mDataModels and calls closeDB
 * when done, so no handle is kept between calls. Pinning writes a fresh stock_time, and the read
 * sorts on that column descending, so the most recently pinned stock is listed first.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.model.MTCustomStockModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MTCustomStockDAO extends MTDAO{
    private static final String TABLE_NAME = "custom_stock";
    private static final String STOCK_ID = "stock_id";
    private static final String STOCK_NAME = "stock_name";
    private static final String MARKET_ID = "market_id";
    /**
     * stock_time is written only by topStock; insertStock leaves it out, so a newly inserted row
     * has no pin time from this class.
     */
    private static final String TIME_STAMP = "stock_time";

    public MTCustomStockDAO(Context context) {
        super(context);
    }

    /**
     * 插入股票
     *
     * @param customStock 自选股票对象
     */
    public void insertStock(final MTCustomStockModel customStock) {

        // Only id, name and market are written, and no existence check is made first, so each call
        // attempts a new row even for a stock id already stored.
        MTDataModels
                .postDBOp(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase writableDB = mDataModels.getWritableDB();
                        ContentValues cv = new ContentValues();
                        cv.put(STOCK_ID, customStock.getStockId());
                        cv.put(STOCK_NAME, customStock.getStockName());
                        cv.put(MARKET_ID,customStock.getMarketId());
                        writableDB.insert(TABLE_NAME, null, cv);

                        mDataModels.closeDB();
                    }
                });
    }

    /**
     * 清空自选股票
     */
    public void clear() {
        MTDataModels
                .postDBOp(new Runnable() {
                    @Override
                    public void run() {
                        // A null where clause deletes every row of the table.
                        mDataModels.getWritableDB().delete(TABLE_NAME, null,
                                null);

                        mDataModels.closeDB();
                    }
                });
    }

    /**
     * 获取已经保存的自选股票
     *
     * @return 按置顶时间倒序的自选股票列表
     */
    public List<MTCustomStockModel> getSavedCustomStock() {
        List<MTCustomStockModel> customStocks = new ArrayList<MTCustomStockModel>();
        // Descending stock_time puts the latest pinned stock first.
        String sortOrder = TIME_STAMP + " desc";
        SQLiteDatabase readableDB = mDataModels.getReadableDB();
        Cursor cursor = readableDB.query(TABLE_NAME, null, null, null, null, null,
                sortOrder);
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MTCustomStockModel customStock = new MTCustomStockModel();

            int stockIdIndex = cursor.getColumnIndex(STOCK_ID);
            int stockNameIndex = cursor.getColumnIndex(STOCK_NAME);
            int marketIdIndex = cursor.getColumnIndex(MARKET_ID);
            String stockId = cursor.getString(stockIdIndex);
            String stockName = cursor.getString(stockNameIndex);
            Integer marketId = cursor.getInt(marketIdIndex);

            customStock.setStockId(stockId);
            customStock.setStockName(stockName);
            customStock.setMarketId(marketId);
            customStocks.add(customStock);
            cursor.moveToNext();
        }
        cursor.close();
        // Closed only after the cursor, once every row has been copied into plain model objects
        // that the caller can keep using.
        mDataModels.closeDB();
        return customStocks;
    }

    /**
     * 置顶自选股票
     *
     * @param stockId 股票id
     */
    public void topStock(final String stockId) {
        MTDataModels
                .postDBOp(new Runnable() {

                    @Override
                    public void run() {
                        SQLiteDatabase writableDB = mDataModels.getWritableDB();
                        ContentValues cv = new ContentValues();
                        // The pin time is the current epoch millis shifted by the value
                        // MTActivity.getDiffTimeZoneRawOffset returns for GMT+8; the descending
                        // sort only compares these values, so every pin must use the same shift to
                        // keep the order consistent.
                        long timeMillis = System.currentTimeMillis()-MTActivity.getDiffTimeZoneRawOffset("GMT+8");
                        cv.put(TIME_STAMP,timeMillis);
                        // Only rows whose stock_id matches are updated; an unknown id changes
                        // nothing.
                        writableDB.update(TABLE_NAME, cv, STOCK_ID + " = ?", new String[] { stockId });

                        mDataModels.closeDB();
                    }
                });
    }

    /**
     * Default zone's raw offset minus the named zone's, e.g. a device in UTC (0) against GMT+8
     * (28,800,000 ms) gives -28,800,000, and a device already in GMT+8 gives 0.
     */
    private static int getDiffTimeZoneRawOffset(String timeZoneId) {
        return TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone(timeZoneId).getRawOffset();
    }

    /**
     * 移除自选股票
     *
     * @param stockId 股票id
     */
    public void removeStock(final String stockId) {
        MTDataModels
                .postDBOp(new Runnable() {

                    @Override
                    public void run() {
                        // Deletes every row with this stock id across all markets, since market_id
                        // is not part of the clause.
                        mDataModels.getWritableDB().delete(TABLE_NAME, STOCK_ID + " = ?",
                                new String[] { stockId });

                        mDataModels.closeDB();
                    }
                });
    }

}
