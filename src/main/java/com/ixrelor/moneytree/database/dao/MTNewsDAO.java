/*
 * Caches news items in the news_history table and reads them back page by page. The two insert
 * methods run through MTDataModels.postDBOp and upsert each item, calling contains per news id to
 * choose between insert and update; one variant also tags rows with a stock id and market id. The
 * two get methods run on the caller's thread and return, newest first, at most newsSum items older
 * than a given timestamp, which lets callers page backwards. postReadNews and postNewsCached
 * update flags on one row. Each operation opens a database through mDataModels and calls closeDB
 * when done.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.model.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class MTNewsDAO extends MTDAO{
    private static final String TABLE_NAME = "news_history";
	private static final String NEWS_ID = "news_id";
	private static final String TITLE = "title";
	/**
	 * time_stamp holds the news issue time and is both the sort key and the paging boundary of the
	 * get methods.
	 */
	private static final String TIME_STAMP = "time_stamp";
	private static final String SOURCE = "source";
	private static final String URL = "url";
	private static final String IS_READ = "is_read";
	private static final String PATH = "path";
	private static final String IS_CACHED = "is_cached";
	private static final String COMMENT = "comment";
	private static final String SIZE = "size"; 
	private static final String TYPE_ID = "type_id"; 
	private static final String STOCK_ID = "stock_id"; 
	private static final String MARKET_ID = "market_id";
	private static final String TRANSFER = "transfer"; 

    public MTNewsDAO(Context context) {
        super(context);
    }

	/**
	 * 批量插入自选股新闻列表到数据库
	 *
	 * @param newsList 新闻列表
	 * @param typeId 新闻类型id
	 * @param stockId 股票id
	 * @param marketId 市场id
     */
	public void insertCustomStockNewsListToDB(final List<NewsBean> newsList, final int typeId, final String stockId, final Integer marketId){
		// The finally block closes the database even when a getter or insert throws partway
		// through the list, leaving the earlier items written.
		MTDataModels.postDBOp(new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase writableDB = mDataModels.getWritableDB();
				try {
					// An empty list writes nothing and just closes the database.
					for (NewsBean news : newsList) {
						ContentValues cv = new ContentValues();
						String newsID = news.getNewsID();
						String title = news.getTitle();
						Long issueTime = news.getIssueTime();
						String source = news.getSource();
						String pageURL = news.getPageURL();
						int totalComment = news.getTotalComment();
						int totalTransfer = news.getTotalTransfer();
						cv.put(NEWS_ID, newsID);
						cv.put(TITLE, title);
						cv.put(TIME_STAMP, issueTime);
						cv.put(SOURCE, source);
						cv.put(URL, pageURL);
						cv.put(COMMENT, totalComment);
						cv.put(TRANSFER, totalTransfer);
						cv.put(TYPE_ID,typeId);
						cv.put(STOCK_ID,stockId);
						cv.put(MARKET_ID,marketId);

						// Upsert by news id: an id appearing twice in one list is inserted once
						// and then updated with the later item's values. contains opens its own
						// readable database and calls closeDB for each item checked.
						if (!contains(newsID)) {
							// 不存在,插入
							writableDB.insert(TABLE_NAME, null, cv);
						} else {
							// 存在更新
							writableDB.update(TABLE_NAME, cv, NEWS_ID
									+ " = ? ", new String[] { newsID });
						}
					}
				}finally {
					mDataModels.closeDB();
				}
			}
		});
	}

	/**
	 * 批量插入非自选股新闻列表到数据库
	 *
	 * @param newsList 新闻列表
	 * @param typeId 新闻类型id
     */
	public void insertNewsListToDB(final List<NewsBean> newsList,final int typeId) {
		// Same upsert as insertCustomStockNewsListToDB but without stock_id and market_id, so an
		// update keeps any stock and market already stored on the row. There is no finally here,
		// so closeDB is not reached if an item throws.
		MTDataModels.postDBOp(new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase writableDB = mDataModels.getWritableDB();
					for (NewsBean news : newsList) {
						ContentValues cv = new ContentValues();
						String newsID = news.getNewsID();
						String title = news.getTitle();
						Long issueTime = news.getIssueTime();
						String source = news.getSource();
						String pageURL = news.getPageURL();
						int totalComment = news.getTotalComment();
						int totalTransfer = news.getTotalTransfer();
						cv.put(NEWS_ID, newsID);
						cv.put(TITLE, title);
						cv.put(TIME_STAMP, issueTime);
						cv.put(SOURCE, source);
						cv.put(URL, pageURL);
						cv.put(COMMENT, totalComment);
						cv.put(TRANSFER, totalTransfer);
						cv.put(TYPE_ID,typeId);

						if (!contains(newsID)) {
							// 不存在,插入
							writableDB.insert(TABLE_NAME, null, cv);
						} else {
							// 存在更新
							writableDB.update(TABLE_NAME, cv, NEWS_ID
									+ " = ? ", new String[] { newsID });
						}
					}
					mDataModels.closeDB();
			}
		});
	}

	/**
	 * 判断数据库中是否存在该新闻
	 *
	 * @param newsId 新闻id
     * @return 是否存在该新闻
     */
	public boolean contains(String newsId) {
		// Returns true when at least one row has this news id: after moveToFirst, isAfterLast is
		// true only for an empty result, and the method returns its negation. It calls closeDB
		// itself before returning.
		SQLiteDatabase readableDB = mDataModels.getReadableDB();
		Cursor cursor = readableDB.query(TABLE_NAME, null, NEWS_ID
				+ " = ?", new String[] { newsId }, null, null, null);
		cursor.moveToFirst();
		boolean result = cursor.isAfterLast();
		cursor.close();
		mDataModels.closeDB();
		return !result;
	}

	/**
	 * 从数据库获取自选股新闻列表
	 *
	 * @param typeId 新闻类型id
	 * @param stockId 股票id
	 * @param marketId 市场id
	 * @param timeStamp 时间戳
     * @param  newsSum 查询新闻个数
     */
	public List<NewsBean> getCustomStockNewsList(int typeId, String stockId,Integer marketId, long timeStamp, int newsSum){
		SQLiteDatabase readableDB = mDataModels.getReadableDB();
		// Keyset paging: only rows strictly older than timeStamp match, so passing the oldest
		// issue time of the previous page returns the next page; e.g. if the last page ended at
		// 1000, rows at 999 and earlier come back, but an unseen row also stamped 1000 is skipped.
		String selection = TYPE_ID + " = ? and " + STOCK_ID + " = ? and " + MARKET_ID + " = ? and " + TIME_STAMP + " < ?";
		// All arguments are bound as strings; String.valueOf turns a null marketId into the text
		// "null".
		String[] selectionArgs = new String[] {String.valueOf(typeId),stockId,String.valueOf(marketId),String.valueOf(timeStamp)};
		String orderBy = TIME_STAMP + " desc";
		// newsSum becomes the SQL LIMIT: 0 yields an empty list, and SQLite treats a negative
		// limit as no limit.
		String limit = String.valueOf(newsSum);

		Cursor cursor = readableDB.query(TABLE_NAME, null, selection,
				selectionArgs, null, null, orderBy, limit);
		cursor.moveToFirst();
		List<NewsBean> newsList = new ArrayList<NewsBean>();
		while (!cursor.isAfterLast()) {
			NewsBean newsHistory = new NewsBean();
			int newsIdIndex = cursor.getColumnIndex(NEWS_ID);
			int titleIndex = cursor.getColumnIndex(TITLE);
			int timeStampIndex = cursor.getColumnIndex(TIME_STAMP);
			int sourceIndex = cursor.getColumnIndex(SOURCE);
			int urlIndex = cursor.getColumnIndex(URL);
			int pathIndex = cursor.getColumnIndex(PATH);
			int isCachedIndex = cursor.getColumnIndex(IS_CACHED);
			int commentIndex = cursor.getColumnIndex(COMMENT);
			int transferIndex = cursor.getColumnIndex(TRANSFER);
			int sizeIndex = cursor.getColumnIndex(SIZE);
			int typeIdIndex = cursor.getColumnIndex(TYPE_ID);
			int stockIdIndex = cursor.getColumnIndex(STOCK_ID);
			int marketIdIndex = cursor.getColumnIndex(MARKET_ID);

			String newsId = cursor.getString(newsIdIndex);
			String title = cursor.getString(titleIndex);
			Long issueTime = cursor.getLong(timeStampIndex);
			String source = cursor.getString(sourceIndex);
			String url = cursor.getString(urlIndex);
			String path = cursor.getString(pathIndex);
			int isCached = cursor.getInt(isCachedIndex);
			int comment = cursor.getInt(commentIndex);
			int transfer = cursor.getInt(transferIndex);
			int size = cursor.getInt(sizeIndex);
			int type = cursor.getInt(typeIdIndex);
			String stock = cursor.getString(stockIdIndex);
			String market = cursor.getString(marketIdIndex);

			// Only id, title, issue time, source, url and the comment and transfer counts are set
			// on the returned bean.
			newsHistory.setNewsID(newsId);
			newsHistory.setTitle(title);
			newsHistory.setIssueTime(issueTime);
			newsHistory.setSource(source);
			newsHistory.setPageURL(url);
			newsHistory.setTotalComment(comment);
			newsHistory.setTotalTransfer(transfer);

			newsList.add(newsHistory);
			cursor.moveToNext();
		}
		cursor.close();
		// Closed after the cursor, once every row has been copied into beans.
		mDataModels.closeDB();
		return newsList;
	}

	/**
	 * 从数据库获取非自选股新闻列表
	 *
	 * @param typeId 新闻类型id
	 * @param timeStamp 时间戳
     * @param  newsSum 查询新闻个数
     */
	public List<NewsBean> getNewsList(int typeId, long timeStamp, int newsSum){
		SQLiteDatabase readable = mDataModels.getReadableDB();
		// Same paging as getCustomStockNewsList but filtered only by type, so rows stored with a
		// stock id are returned here too.
		String selection = TYPE_ID + " = ? and " + TIME_STAMP + " < ? ";
		String[] selectionArgs = new String[] {String.valueOf(typeId),String.valueOf(timeStamp)};
		String orderBy = TIME_STAMP + " desc";
		String limit = String.valueOf(newsSum);

		// Rows come back newest first, at most newsSum of them.
		Cursor cursor = readable.query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy, limit);
		cursor.moveToFirst();
		List<NewsBean> newsList = new ArrayList<NewsBean>();
		while (!cursor.isAfterLast()) {
			NewsBean newsHistory = new NewsBean();
			int newsIdIndex = cursor.getColumnIndex(NEWS_ID);
			int titleIndex = cursor.getColumnIndex(TITLE);
			int timeStampIndex = cursor.getColumnIndex(TIME_STAMP);
			int sourceIndex = cursor.getColumnIndex(SOURCE);
			int urlIndex = cursor.getColumnIndex(URL);
			int pathIndex = cursor.getColumnIndex(PATH);
			int isCachedIndex = cursor.getColumnIndex(IS_CACHED);
			int commentIndex = cursor.getColumnIndex(COMMENT);
			int transferIndex = cursor.getColumnIndex(TRANSFER);
			int sizeIndex = cursor.getColumnIndex(SIZE);
			int typeIdIndex = cursor.getColumnIndex(TYPE_ID);
			int stockIdIndex = cursor.getColumnIndex(STOCK_ID);
			int marketIdIndex = cursor.getColumnIndex(MARKET_ID);

			String newsId = cursor.getString(newsIdIndex);
			String title = cursor.getString(titleIndex);
			Long issueTime = cursor.getLong(timeStampIndex);
			String source = cursor.getString(sourceIndex);
			String url = cursor.getString(urlIndex);
			String path = cursor.getString(pathIndex);
			int isCached = cursor.getInt(isCachedIndex);
			int comment = cursor.getInt(commentIndex);
			int transfer = cursor.getInt(transferIndex);
			int size = cursor.getInt(sizeIndex);
			int type = cursor.getInt(typeIdIndex);
			String stock = cursor.getString(stockIdIndex);
			String market = cursor.getString(marketIdIndex);

			// As in the stock variant, only these seven fields reach the returned bean.
			newsHistory.setNewsID(newsId);
			newsHistory.setTitle(title);
			newsHistory.setIssueTime(issueTime);
			newsHistory.setSource(source);
			newsHistory.setPageURL(url);
			newsHistory.setTotalComment(comment);
			newsHistory.setTotalTransfer(transfer);

			newsList.add(newsHistory);
			cursor.moveToNext();
		}
		cursor.close();
		mDataModels.closeDB();
		return newsList;
	}

	/**
	 * 置新闻已读
	 *
	 * @param newsId 新闻id
     * @param isRead 新闻是否已读
     */
	public void postReadNews(final String newsId, final boolean isRead) {
		// Runs through postDBOp; the boolean in ContentValues is bound by SQLite as 1 or 0. An
		// unknown news id updates no row.
		MTDataModels.postDBOp(new Runnable() {

					@Override
					public void run() {
						SQLiteDatabase writableDB = mDataModels
								.getWritableDB();

						ContentValues cv = new ContentValues();
						cv.put(IS_READ, isRead);

						writableDB.update(TABLE_NAME, cv, NEWS_ID + " = ?",
								new String[] { newsId });

						mDataModels.closeDB();
					}
				});
	}


	/**
	 * 置新闻缓存状态
	 *
	 * @param newsId 新闻id
	 * @param isCached 是否已缓存
	 * @param path 缓存路径
	 */
	public void postNewsCached(final String newsId, final boolean isCached, final String path) {
		// Cache flag and path are written in one update, so the two columns change together for
		// the row; an unknown news id changes nothing.
		MTDataModels.postDBOp(new Runnable() {

					@Override
					public void run() {
						SQLiteDatabase writableDB = mDataModels
								.getWritableDB();

						ContentValues cv = new ContentValues();
						cv.put(IS_CACHED, isCached);
						cv.put(PATH, path);

						writableDB.update(TABLE_NAME, cv, NEWS_ID + " = ? ",
								new String[] { newsId });

						mDataModels.closeDB();
					}
				});
	}  
}
