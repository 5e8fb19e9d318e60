/*
 * Stores price bars in SQLite tables and reads them back, one table per name the caller passes in.
 * There are two layouts: a daily table that also carries per-day analysis columns, and a combined
 * table whose rows carry either w_ columns or m_ columns, with sentinel values filling the unused
 * half. The single shared instance counts its opens, so nested methods can share one open
 * connection through openDatabase and closeDatabase. Callers insert bars, then overwrite the
 * analysis columns by date with the update methods, or restore their INVALID markers with the
 * reset methods. The get and sort methods read rows back, skipping rows that still hold sentinels.
 * Static helpers measure day and month gaps between yyyyMMdd strings.
 */
package com.ixrelor.moneytree.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

//管理K线数据的增删改等操作
@SuppressLint("SimpleDateFormat")
public class MTSQLiteOpenHelperManager extends SQLiteOpenHelperManager {
	static final String TAG = MTSQLiteOpenHelperManager.class.getSimpleName();

	/**
	 * Filler values written into the price columns of the half of a combined-table row that is not
	 * in use; readers never look at them because they filter on the matching date sentinel.
	 */
	private static final int WEEK_VALUE_INVALID = 1;
	private static final int MONTH_VALUE_INVALID = 2;

	/**
	 * Date sentinels for the combined table: a month row stores -1 in w_date and a week row stores
	 * -2 in m_date, so a query for one kind can exclude the other with a single inequality on its
	 * date column.
	 */
	private static final int WEEK_DATE_INVALID = -1;
	private static final int MONTH_DATE_INVALID = -2;

	/**
	 * Marker text that insertDayKLine and resetTopData put in topData and that getTopData filters
	 * out.
	 */
	private static final String TOP_INVALID = "INVALID";



	/**
	 * Selector values for the type argument of the combined-table methods; in those switches any
	 * value other than MONTH_TYPE takes the w_ branch.
	 */
	public static final int DAY_TYPE = 0;
	public static final int WEEK_TYPE = 1;
	public static final int MONTH_TYPE = 2;

	/**
	 * Markers stored in the analysis columns of a daily row until an update method writes a real
	 * value; insertDayKLine seeds them and the reset methods restore them.
	 */
	private static final int GOLD_EYE_INVALID = 99;
	private static final String GOLD_DYNAMIC_INVALID = "INVALID";
	private static final String FUNDS_INVALID = "INVALID";
	private static final int GOLD_PIT_INVALID = 99;
	private static final String LFS_INVALID = "INVALID";

	/**
	 * Lazily created in getInstance and kept for the life of the process.
	 */
	private static MTSQLiteOpenHelperManager instance;

	/**
	 * Number of openDatabase calls not yet matched by closeDatabase; the connection is opened on
	 * the 0-to-1 step and closed on the 1-to-0 step.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	/**
	 * Synchronized so that two threads cannot both build an instance; the context given on the
	 * first call is the only one ever passed to the constructor.
	 */
	public static synchronized MTSQLiteOpenHelperManager getInstance(Context context) {
		if (instance == null) {
			instance = new MTSQLiteOpenHelperManager(context);
		}
		return instance;
	}

	private MTSQLiteOpenHelperManager(Context context) {
		super(context);

	}

	/**
	 * Only the first open since the counter last reached zero fetches the writable database, so
	 * nested calls (for example sortTableLimit calling createDayKlineTable first) reuse the same
	 * connection and see the same mDB.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			mDB = mHelper.getWritableDatabase();
		}
		return mDB;
	}

	/**
	 * Each call must follow one openDatabase call; the database is closed only when the last
	 * holder releases it, so an extra close would drive the count below zero.
	 */
	public synchronized void closeDatabase() {
		if (mOpenCounter.decrementAndGet() == 0) {
			mDB.close();
		}
	}

	/**
	 * The table name is spliced into the SQL text, so it has to be a plain SQLite identifier; "if
	 * exists" makes a missing table a no-op.
	 */
	public void deleteTable(String tableName) {
		openDatabase();
		mDB.execSQL("drop table if exists " + tableName);
		closeDatabase();
	}

	public void changeTableName(String oldName, String newName) {
		openDatabase();
		mDB.execSQL("ALTER TABLE " + oldName + " RENAME TO " + newName + ";");
		closeDatabase();
	}

	/**
	 * Reads the names from sqlite_master in alphabetical order; this also lists sqlite_sequence,
	 * which SQLite creates for the AUTOINCREMENT keys used in this class.
	 */
	public ArrayList<String> queryAllTables() {
		openDatabase();
		ArrayList<String> tabList = new ArrayList<String>();
		Cursor mCursor = mDB
				.rawQuery(
						"select name from sqlite_master where type='table' order by name",
						null);
		if (mCursor != null && mCursor.getCount() > 0
				&& mCursor.moveToFirst()) {
			do {
				String tab = mCursor.getString(0);
				tabList.add(tab);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		closeDatabase();
		return tabList;
	}

	/**
	 * Closes its own open before returning, so the caller must already hold an openDatabase of its
	 * own to keep the counter above zero while the returned cursor is read, as queryDayKinfos
	 * does.
	 */
	protected Cursor queryTheCursor(String tableName) {
		openDatabase();
		Cursor c = mDB.rawQuery("SELECT * FROM " + tableName, null);
		closeDatabase();
		return c;
	}


/***************************************************K线处理***********************************************/
	public void createDayKlineTable(String name) {
			openDatabase();
		String primaryKey = name + "_id";
		// insertDayKLine fills these columns by position, so adding, removing or reordering a
		// column here means changing its value list as well; IF NOT EXISTS lets the sort methods
		// call this before every read.
		mDB.execSQL("CREATE TABLE IF NOT EXISTS " + name
				+ " ("
				+ primaryKey
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, open FLOAT, high FLOAT, low FLOAT, price FLOAT, volume FLOAT, gold_eye INTEGER, gold_hole INTEGER, dy_high VARCHAR,dy_middle VARCHAR, dy_low VARCHAR,sdl1d3wbuy VARCHAR,sdl1d3wsell VARCHAR, sdl1d3wallbuy VARCHAR,sdl1d3wallsell VARCHAR,sdl VARCHAR,funds VARCHAR, topData VARCHAR)");
		closeDatabase();
	}
	/**
	 * One row holds either a week bar in the w_ columns or a month bar in the m_ columns;
	 * insertWMKLine writes the sentinels into the other half, and insertWMKLine binds its values
	 * by position in this order.
	 */
	public void createWMTable(String name) {
			openDatabase();
		String primaryKey = name + "_id";
		mDB.execSQL("CREATE TABLE IF NOT EXISTS " + name
				+ " ("
				+ primaryKey
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, w_date INTEGER, w_open FLOAT, w_high FLOAT, w_low FLOAT, w_price FLOAT, w_volume FLOAT, m_date INTEGER, m_open FLOAT, m_high FLOAT, m_low FLOAT, m_price FLOAT, m_volume FLOAT)");
		closeDatabase();
	}
	/**
	 * 保存日K线
	 **/
	public void insertDayKLine(String tableName, List<Kinfos> infos) {
			// Callers pass the date as yyyyMMdd digits; a non-numeric date makes Integer.valueOf
			// throw, which skips setTransactionSuccessful, so endTransaction rolls back every row
			// from the batch.
			openDatabase();
			mDB.beginTransaction();
        try {
			for (int i = 0; i < infos.size(); i++) {
				Kinfos info = infos.get(i);
					// Eighteen placeholders follow the null id: six price fields, then the markers
					// for gold_eye, gold_hole, the three dy_ columns, the five sdl columns, funds
					// and topData, in table order.
					mDB.execSQL(
							"INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[]{Integer.valueOf(info.getDate().trim()),
									info.getOpen(), info.getHigh(), info.getLow(),
									info.getPrice(), info.getVolume(),GOLD_EYE_INVALID,GOLD_PIT_INVALID, GOLD_DYNAMIC_INVALID
							,GOLD_DYNAMIC_INVALID
							,GOLD_DYNAMIC_INVALID
							,LFS_INVALID
							,LFS_INVALID
							,LFS_INVALID
							,LFS_INVALID
							,LFS_INVALID
							,FUNDS_INVALID
							, TOP_INVALID
							});

			}
				mDB.setTransactionSuccessful();
		}  finally {
			mDB.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * 保存周／月K线
	 **/
	public void insertWMKLine(String tableName, List<Kinfos> infos,int type) {
			// Same all-or-nothing batch as insertDayKLine, and the table must have been made by
			// createWMTable. For example, a month bar is stored as w_date -1 with five 1s, then
			// its own date and values in the m_ columns.
			openDatabase();
			mDB.beginTransaction();
        try {
			for (int i = 0; i < infos.size(); i++) {
				Kinfos info = infos.get(i);
				switch (type){
					case WEEK_TYPE:
						mDB.execSQL(
								"INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								new Object[]{Integer.valueOf(info.getDate().trim()),
										info.getOpen(), info.getHigh(), info.getLow(),
										info.getPrice(), info.getVolume(),MONTH_DATE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
								});
						break;
					case MONTH_TYPE:
						mDB.execSQL(
								"INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								new Object[]{WEEK_DATE_INVALID,
										WEEK_VALUE_INVALID, WEEK_VALUE_INVALID, WEEK_VALUE_INVALID,
										WEEK_VALUE_INVALID, WEEK_VALUE_INVALID,Integer.valueOf(info.getDate().trim())
										,info.getOpen(), info.getHigh(), info.getLow()
										,info.getPrice(), info.getVolume()
								});
						break;
					default:
						mDB.execSQL(
								"INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								new Object[]{Integer.valueOf(info.getDate().trim()),
										info.getOpen(), info.getHigh(), info.getLow(),
										info.getPrice(), info.getVolume(),MONTH_DATE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
										,MONTH_VALUE_INVALID
								});
						break;

				}

			}
				mDB.setTransactionSuccessful();
		}  finally {
			mDB.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Reads every row of a daily table in storage order. The outer open keeps the counter at 1
	 * after queryTheCursor closes, so the cursor stays usable until closeDatabase below.
	 */
	public List<Kinfos> queryDayKinfos(String tableName) {
			openDatabase();
		List<Kinfos> infos = new ArrayList<Kinfos>();
		Cursor c = queryTheCursor(tableName);
		while (c.moveToNext()) {
			Kinfos infosBean = new Kinfos();
			infosBean.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
			infosBean.setOpen(Float.valueOf(c.getString(c.getColumnIndex("open"))));
			infosBean.setHigh(Float.valueOf(c.getString(c.getColumnIndex("high"))));
			infosBean.setLow(Float.valueOf(c.getString(c.getColumnIndex("low"))));
			infosBean.setPrice(Float.valueOf(c.getString(c.getColumnIndex("price"))));
			infosBean.setVolume(Float.valueOf(c.getString(c.getColumnIndex("volume"))));
			infos.add(infosBean);
		}
		c.close();
		closeDatabase();
		return infos;

	}


	/**
	 * Overwrites the price fields of every row whose date equals the given date; with no match
	 * nothing changes and nothing is inserted. The numbers are bound as text, and the FLOAT column
	 * affinity stores numeric text as a number.
	 */
	public void updateKlineData(String tableName, Kinfos kinfos) {
		openDatabase();


			String sql = "UPDATE " + tableName + " set open = ? ," +
					"high = ? "
					+",low = ? "
					+",price = ? "
					+",volume = ? "
					+"WHERE date" + " = ?;";
			mDB.execSQL(sql, new Object[]{String.valueOf(kinfos.getOpen()),
					String.valueOf(kinfos.getHigh()),
					String.valueOf(kinfos.getLow()),
					String.valueOf(kinfos.getPrice()),
					String.valueOf(kinfos.getVolume()),
					kinfos.getDate()});

		closeDatabase();
	}
	/**
	 * Same as updateKlineData but on the w_ or m_ columns chosen by type, matching on w_date or
	 * m_date.
	 */
	public void updateWMData(String tableName, Kinfos kinfos,int type) {
		openDatabase();

		String date = "";
		String open = "";
		String high = "";
		String low = "";
		String price = "";
		String volume = "";
		String invalidDate = String.valueOf(WEEK_DATE_INVALID);
		switch (type){
			case WEEK_TYPE:
				date = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;
			case MONTH_TYPE:
				date = "m_date";
				open = "m_open";
				high = "m_high";
				low = "m_low";
				price = "m_price";
				volume = "m_volume";
				invalidDate = String.valueOf(MONTH_DATE_INVALID);
				break;
			default:
				date = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;

		}

		String sql = "UPDATE " + tableName + " set " + open + " = ? ," +
				high + " = ? "
				+","+low+"= ? "
				+","+price+" = ? "
				+","+volume+" = ? "
				+"WHERE " + date + "= ?;";
		mDB.execSQL(sql, new Object[]{String.valueOf(kinfos.getOpen()),
				String.valueOf(kinfos.getHigh()),
				String.valueOf(kinfos.getLow()),
				String.valueOf(kinfos.getPrice()),
				String.valueOf(kinfos.getVolume()),
				kinfos.getDate()});

		closeDatabase();
	}
	/**
	 * 排序后取前N条记录
	 * @param tableName
	 * @param isAcs
	 * @param limitNum
	 * @return
	 */
	public ArrayList<Kinfos> sortTableLimit(String tableName, boolean isAcs,int limitNum,String dateName){
		// Creates the table when it is missing, so a new name yields an empty list instead of an
		// error. The inner query sorts and the outer LIMIT takes the first limitNum rows; for
		// example, isAcs false with limitNum 1 returns only the latest bar, as getDaysBetween
		// uses. An empty dateName sorts on date, but the values are always read from the date,
		// open, high, low, price and volume columns.
		createDayKlineTable(tableName);
		openDatabase();
		ArrayList<Kinfos> infos = new ArrayList<Kinfos>();
		String modeString = "";
		String dateNameStr = dateName.isEmpty()?"date":dateName;
		if (isAcs) {
			modeString = "ASC";
		} else {
			modeString = "DESC";
		}

		String sql = "select * " + "FROM (SELECT * FROM " + tableName + " ORDER BY "+dateNameStr+" " + modeString
					+ ")" + "LIMIT " + String.valueOf(limitNum)+";";

				Cursor cursor = mDB.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					do {
						Kinfos infosBean = new Kinfos();
						infosBean.setDate(String.valueOf(cursor.getString(cursor.getColumnIndex("date"))));
						infosBean.setOpen(Float.valueOf(cursor.getString(cursor.getColumnIndex("open"))));
						infosBean.setHigh(Float.valueOf(cursor.getString(cursor.getColumnIndex("high"))));
						infosBean.setLow(Float.valueOf(cursor.getString(cursor.getColumnIndex("low"))));
						infosBean.setPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex("price"))));
						infosBean.setVolume(Float.valueOf(cursor.getString(cursor.getColumnIndex("volume"))));
						infos.add(infosBean);
					} while (cursor.moveToNext());
				}
				cursor.close();

		closeDatabase();
		return infos;
	}

	/**
	 * Type selects the w_ or m_ column set, and rows holding the other kind's sentinel are
	 * skipped. For example, MONTH_TYPE gives m_date != -2, which drops every week row, then the
	 * first limitNum month rows in the chosen order.
	 */
	public ArrayList<Kinfos> sortWMTableLimit(String tableName, boolean isAcs,int limitNum,int type){
		createWMTable(tableName);
		openDatabase();
		ArrayList<Kinfos> infos = new ArrayList<Kinfos>();
		String modeString = "";
		if (isAcs) {
			modeString = "ASC";
		} else {
			modeString = "DESC";
		}

		String date = "";
		String open = "";
		String high = "";
		String low = "";
		String price = "";
		String volume = "";
		String invalidDate = String.valueOf(WEEK_DATE_INVALID);//防止周、月同时记录，需要区分date
		switch (type){
			case WEEK_TYPE:
				date = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;
			case MONTH_TYPE:
				date = "m_date";
				open = "m_open";
				high = "m_high";
				low = "m_low";
				price = "m_price";
				volume = "m_volume";
				invalidDate = String.valueOf(MONTH_DATE_INVALID);
				break;
			default:
				date = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;

		}

		String sql = "select * " + "FROM (SELECT * FROM " + tableName
				+" WHERE " + date + " != " + invalidDate
				+" ORDER BY "+date+" " + modeString
				+ ")" + "LIMIT " + String.valueOf(limitNum)+";";

		Cursor cursor = mDB.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0
				&& cursor.moveToFirst()) {
			do {
				Kinfos infosBean = new Kinfos();
				infosBean.setDate(String.valueOf(cursor.getString(cursor.getColumnIndex(date))));
				infosBean.setOpen(Float.valueOf(cursor.getString(cursor.getColumnIndex(open))));
				infosBean.setHigh(Float.valueOf(cursor.getString(cursor.getColumnIndex(high))));
				infosBean.setLow(Float.valueOf(cursor.getString(cursor.getColumnIndex(low))));
				infosBean.setPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex(price))));
				infosBean.setVolume(Float.valueOf(cursor.getString(cursor.getColumnIndex(volume))));
				infos.add(infosBean);
			} while (cursor.moveToNext());
		}
		cursor.close();

		closeDatabase();
		return infos;
	}
		/**
		 * 获取大于当前date的数据
		 * @param tableName
		 * @return
		 */
	public ArrayList<Kinfos> sortMoreThanDate(String tableName, boolean isAcs,String dateName,String date){
			// Returns all daily rows whose date is strictly after the given one, with no limit.
			// The date is bound as text, but the INTEGER affinity of the column makes SQLite
			// compare it as a number.
			createDayKlineTable(tableName);
			openDatabase();
			ArrayList<Kinfos> infos = new ArrayList<Kinfos>();
			String modeString = "";
			String dateNameStr = dateName.isEmpty()?"date":dateName;
			if (isAcs) {
				modeString = "ASC";
			} else {
				modeString = "DESC";
			}
			String sql = "SELECT * FROM "+tableName
					+" WHERE "+dateNameStr+" > ?"
					+ " ORDER BY "
					+ dateNameStr
					+" "
					+ modeString;
			Cursor cursor = mDB.rawQuery(sql, new String[]{date});
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				do {
					Kinfos infosBean = new Kinfos();
					infosBean.setDate(String.valueOf(cursor.getString(cursor.getColumnIndex("date"))));
					infosBean.setOpen(Float.valueOf(cursor.getString(cursor.getColumnIndex("open"))));
					infosBean.setHigh(Float.valueOf(cursor.getString(cursor.getColumnIndex("high"))));
					infosBean.setLow(Float.valueOf(cursor.getString(cursor.getColumnIndex("low"))));
					infosBean.setPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex("price"))));
					infosBean.setVolume(Float.valueOf(cursor.getString(cursor.getColumnIndex("volume"))));
					infos.add(infosBean);
				} while (cursor.moveToNext());
			}
			cursor.close();

			closeDatabase();
			return infos;
		}

		/**
		 * 获取大于当前date的数据
		 * @param tableName
		 * @return
		 */
	public ArrayList<Kinfos> sortWMMoreThanDate(String tableName, boolean isAcs,int type,String date){
			// Like sortMoreThanDate for the w_ or m_ columns chosen by type, with no limit; the
			// returned Kinfos carry values copied from that column set.
			createWMTable(tableName);
			openDatabase();

		String dateName = "";
		String open = "";
		String high = "";
		String low = "";
		String price = "";
		String volume = "";
		String invalidDate = String.valueOf(WEEK_DATE_INVALID);//防止周、月同时记录，需要区分date
		switch (type){
			case WEEK_TYPE:
				dateName = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;
			case MONTH_TYPE:
				dateName = "m_date";
				open = "m_open";
				high = "m_high";
				low = "m_low";
				price = "m_price";
				volume = "m_volume";
				invalidDate = String.valueOf(MONTH_DATE_INVALID);
				break;
			default:
				dateName = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;

		}

			String modeString = "";
			if (isAcs) {
				modeString = "ASC";
			} else {
				modeString = "DESC";
			}
			ArrayList<Kinfos> infos = new ArrayList<Kinfos>();
			String sql = "SELECT * FROM "+tableName
					+" WHERE "+dateName+" > ?"
					+" AND +"+dateName+" !='"+invalidDate+"'"
					+ " ORDER BY "
					+ dateName
					+" "
					+ modeString;
			Cursor cursor = mDB.rawQuery(sql, new String[]{date});
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				do {
					Kinfos infosBean = new Kinfos();
					infosBean.setDate(String.valueOf(cursor.getString(cursor.getColumnIndex(dateName))));
					infosBean.setOpen(Float.valueOf(cursor.getString(cursor.getColumnIndex(open))));
					infosBean.setHigh(Float.valueOf(cursor.getString(cursor.getColumnIndex(high))));
					infosBean.setLow(Float.valueOf(cursor.getString(cursor.getColumnIndex(low))));
					infosBean.setPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex(price))));
					infosBean.setVolume(Float.valueOf(cursor.getString(cursor.getColumnIndex(volume))));
					infos.add(infosBean);
				} while (cursor.moveToNext());
			}
			cursor.close();

			closeDatabase();
			return infos;
		}

		/**
		 * 获取小于等于当前date的数据
		 * @param tableName
		 * @return
		 */
	public ArrayList<Kinfos> sortLessDateLimit(String tableName, boolean isAcs,String dateName,String date,int limtNum){
			// The inner query keeps rows on or before the date, sorts them, and the outer LIMIT
			// trims them. For example, isAcs false with limtNum 30 gives the 30 latest bars up to
			// and including that date, newest first.
			createDayKlineTable(tableName);
			openDatabase();
			ArrayList<Kinfos> infos = new ArrayList<Kinfos>();
			String modeString = "";
			String dateNameStr = dateName.isEmpty()?"date":dateName;
			if (isAcs) {
				modeString = "ASC";
			} else {
				modeString = "DESC";
			}
			String sql = "SELECT * FROM "
					+"(SELECT * FROM "+tableName
					+" WHERE "+dateNameStr+" <= ?"
					+" ORDER BY "
					+ dateNameStr
					+" "
					+ modeString
					+ ")"
					+ "LIMIT "
					+String.valueOf(limtNum);
			Cursor cursor = mDB.rawQuery(sql, new String[]{date});
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				do {
					Kinfos infosBean = new Kinfos();
					infosBean.setDate(String.valueOf(cursor.getString(cursor.getColumnIndex("date"))));
					infosBean.setOpen(Float.valueOf(cursor.getString(cursor.getColumnIndex("open"))));
					infosBean.setHigh(Float.valueOf(cursor.getString(cursor.getColumnIndex("high"))));
					infosBean.setLow(Float.valueOf(cursor.getString(cursor.getColumnIndex("low"))));
					infosBean.setPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex("price"))));
					infosBean.setVolume(Float.valueOf(cursor.getString(cursor.getColumnIndex("volume"))));
					infos.add(infosBean);
				} while (cursor.moveToNext());
			}
			cursor.close();

			closeDatabase();
			return infos;
		}

		/**
		 * 获取小于等于当前date的数据
		 * @param tableName
		 * @return
		 */
	public ArrayList<Kinfos> sortWMLessDateLimit(String tableName, boolean isAcs,int type,String date,int limitNum){
			// Type selects the column set the same way as sortWMTableLimit, and the result is
			// limited to limitNum rows on or before the date.
			createWMTable(tableName);
			openDatabase();

		String dateName = "";
		String open = "";
		String high = "";
		String low = "";
		String price = "";
		String volume = "";
		String invalidDate = String.valueOf(WEEK_DATE_INVALID);//防止周、月同时记录，需要区分date
		switch (type){
			case WEEK_TYPE:
				dateName = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;
			case MONTH_TYPE:
				dateName = "m_date";
				open = "m_open";
				high = "m_high";
				low = "m_low";
				price = "m_price";
				volume = "m_volume";
				invalidDate = String.valueOf(MONTH_DATE_INVALID);
				break;
			default:
				dateName = "w_date";
				open = "w_open";
				high = "w_high";
				low = "w_low";
				price = "w_price";
				volume = "w_volume";
				invalidDate = String.valueOf(WEEK_DATE_INVALID);
				break;
		}

			String modeString = "";
			if (isAcs) {
				modeString = "ASC";
			} else {
				modeString = "DESC";
			}
			ArrayList<Kinfos> infos = new ArrayList<Kinfos>();
			// The sentinel test matters here: -1 and -2 are at or below any positive date, so
			// without it a week query would also return month rows. The text '-1' is compared as a
			// number because of the column's INTEGER affinity.
			String sql = "SELECT * FROM "
					+"(SELECT * FROM "+tableName
					+" WHERE "+dateName+" <= ?"
					+" AND "+dateName +" != '"+invalidDate+"'"
					+ " ORDER BY "
					+ dateName
					+" "
					+ modeString
					+ ")"
					+ "LIMIT "
					+String.valueOf(limitNum);
			Cursor cursor = mDB.rawQuery(sql, new String[]{date});
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				do {
					Kinfos infosBean = new Kinfos();
					infosBean.setDate(String.valueOf(cursor.getString(cursor.getColumnIndex(dateName))));
					infosBean.setOpen(Float.valueOf(cursor.getString(cursor.getColumnIndex(open))));
					infosBean.setHigh(Float.valueOf(cursor.getString(cursor.getColumnIndex(high))));
					infosBean.setLow(Float.valueOf(cursor.getString(cursor.getColumnIndex(low))));
					infosBean.setPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex(price))));
					infosBean.setVolume(Float.valueOf(cursor.getString(cursor.getColumnIndex(volume))));
					infos.add(infosBean);
				} while (cursor.moveToNext());
			}
			cursor.close();

			closeDatabase();
			return infos;
		}


/***************************************************诊股操作***********************************************/
/***************************************************金眼处理***********************************************/
	public void updateGoldEye(String tableName,String date,int type){
		// Sets gold_eye for the row with that date; the int is bound as text and stored as an
		// integer by the column affinity.
		openDatabase();
		String sql = "UPDATE "+tableName
				+" SET gold_eye = ? WHERE date = ?";
		mDB.execSQL(sql, new Object[]{String.valueOf(type), date});
		closeDatabase();
	}

	/**
	 * Puts 99 back into gold_eye on every row of the table, so getGoldEye returns nothing until
	 * updateGoldEye runs again.
	 */
	public void resetGoldEye(String tableName){
		openDatabase();
		String sql = "UPDATE "+tableName
				+" SET gold_eye = '"+String.valueOf(GOLD_EYE_INVALID)+"'";
		mDB.execSQL(sql);
		closeDatabase();
	}

	/**
	 * Returns one Eye per day whose gold_eye is not 99, in the order SQLite returns the rows,
	 * since the query has no ORDER BY.
	 */
	public List<DiagnoseInfo.Eye> getGoldEye(String tableName){
		openDatabase();
		String sql = "SELECT * FROM "+tableName
				+" WHERE gold_eye != '"+String.valueOf(GOLD_EYE_INVALID)+"'";
		Cursor cursor = mDB.rawQuery(sql,null);
		List<DiagnoseInfo.Eye> eyeList = new ArrayList<>();
		if (cursor != null && cursor.getCount()>0 && cursor.moveToFirst()){
			do {
				DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
				String date = String.valueOf(cursor.getString(cursor.getColumnIndex("date")));
				eye.setDate(date);
				String type =String.valueOf(cursor.getString(cursor.getColumnIndex("gold_eye")));
				eye.setType(Integer.valueOf(type));
				eyeList.add(eye);
			}while (cursor.moveToNext());
		}
		cursor.close();
		closeDatabase();
		return eyeList;
	}
/***************************************************诊股操作***********************************************/
/***************************************************金牛动力处理***********************************************/
	public void updateGoldDynamic(String tableName,String date,String high,String middle,String low){
		openDatabase();
		// The three dy_ values are stored as given for the row with the matching date;
		// getGoldDynamic later drops any row where one of them still equals INVALID.
		String sql = "UPDATE "+tableName
				+" SET dy_high = ? , dy_middle = ? , dy_low = ? WHERE date = ?";
		mDB.execSQL(sql, new Object[]{high, middle, low, date});
		closeDatabase();
	}

	/**
	 * Restores the INVALID marker in all three dy_ columns on every row.
	 */
	public void resetGoldDynamic(String tableName){
		openDatabase();
		String sql = "UPDATE "+tableName
				+" SET dy_high = '"+GOLD_DYNAMIC_INVALID+"' , dy_middle = '"+GOLD_DYNAMIC_INVALID+"' , dy_low = '"+GOLD_DYNAMIC_INVALID+"'";

		mDB.execSQL(sql);
		closeDatabase();
	}

	/**
	 * Fetches the latest `days` rows by date, newest first, before filtering. The list can
	 * therefore be shorter than days; for example, days 5 with two unset rows among the latest
	 * five gives three values.
	 */
	public List<MTActValue> getGoldDynamic(String tableName,int days){
		openDatabase();
		String sql = "SELECT * FROM "
				+"(SELECT date,dy_high,dy_middle,dy_low "
				+" FROM "+tableName
				+" order by date DESC)"
				+"LIMIT "
				+String.valueOf(days);
		Cursor cursor = mDB.rawQuery(sql,null);
		List<MTActValue> valueList = new ArrayList<>();
		if (cursor != null && cursor.getCount()>0 && cursor.moveToFirst()){
			do {
				MTActValue value = new MTActValue();
				String date = String.valueOf(cursor.getString(cursor.getColumnIndex("date")));
				value.setDate(date);
				String high = cursor.getString(cursor.getColumnIndex("dy_high"));
				value.setHigh(high);

				String middle = cursor.getString(cursor.getColumnIndex("dy_middle"));
				value.setMiddle(middle);

				String low = cursor.getString(cursor.getColumnIndex("dy_low"));
				value.setLow(low);
				// A row is kept only when all three values were set; insertDayKLine seeds these
				// columns with INVALID text rather than null.
				if (!value.getHigh().equals(GOLD_DYNAMIC_INVALID) && !value.getLow().equals(GOLD_DYNAMIC_INVALID) && !value.getMiddle().equals(GOLD_DYNAMIC_INVALID)){
					valueList.add(value);
				}
			}while (cursor.moveToNext());
		}
		cursor.close();
		closeDatabase();
		return valueList;
	}
/***************************************************诊股操作***********************************************/
/***************************************************金坑处理***********************************************/
	public void updateGoldPit(String tableName,String from,String to,String type) {
		openDatabase();
		// Marks every day from `from` to `to`, with both ends included, using the same type
		// string.
		String sql = "UPDATE " + tableName + " SET gold_hole = ? WHERE date >= ?"
				+ " AND date <= ?";
		mDB.execSQL(sql, new Object[]{type, from, to});
		closeDatabase();
	}
	/**
	 * Puts 99 back into gold_hole on every row.
	 */
	public void resetGoldPit(String tableName) {
		openDatabase();
		String sql = "UPDATE " + tableName + " SET gold_hole = '" + GOLD_PIT_INVALID +"'";
		mDB.execSQL(sql);
		closeDatabase();
	}
	/**
	 * Turns each marked day into its own region whose two dates are equal, oldest first; adjacent
	 * days with the same type are not merged.
	 */
	public List<MTGoldRegion> getGoldPit(String tableName){
		openDatabase();

		String sql = "SELECT * FROM "+tableName+" WHERE gold_hole != '"+String.valueOf(GOLD_PIT_INVALID)+"' ORDER BY date ASC";
		Cursor cursor = mDB.rawQuery(sql,null);
		List<MTGoldRegion> regionList = new ArrayList<>();
		if (cursor != null && cursor.getCount()>0 && cursor.moveToFirst()){
			do {
				String date = String.valueOf(cursor.getString(cursor.getColumnIndex("date")));
				String type =String.valueOf(cursor.getString(cursor.getColumnIndex("gold_hole")));
				// Rows whose date or type text is empty are skipped rather than turned into a
				// region.
				if (date == null || type == null || date.isEmpty() ||type.isEmpty()){
					continue;
				}
				MTGoldRegion region = new MTGoldRegion();
				region.setDate1(date);
				region.setDate2(date);
				region.setType(type);
				regionList.add(region);
			}while (cursor.moveToNext());
		}
		cursor.close();
		closeDatabase();
		return regionList;
	}
/***************************************************诊股操作***********************************************/
/***************************************************筹码锁定处理***********************************************/
	public void updateLFS(String tableName,String date,String sdl1d3wbuy,String sdl1d3wsell,String sdl1d3wallbuy
			,String sdl1d3wallsell,String sdl){
		openDatabase();
		// Writes all five sdl values for the row with the matching date; getLFS requires all five
		// to be set before it returns a row.
		String sql = "UPDATE "+tableName
				+" SET sdl1d3wbuy = ?"
				+", sdl1d3wsell = ?"
				+", sdl1d3wallbuy = ?"
				+", sdl1d3wallsell = ?"
				+", sdl = ?"
				+" where date = ?";
		mDB.execSQL(sql, new Object[]{sdl1d3wbuy, sdl1d3wsell, sdl1d3wallbuy, sdl1d3wallsell, sdl, date});
		closeDatabase();
	}

	/**
	 * Restores INVALID in the five sdl columns on every row.
	 */
	public void resetLFS(String tableName){
		openDatabase();
		String sql = "UPDATE "+tableName
				+" SET sdl1d3wbuy = '"+LFS_INVALID
				+"', sdl1d3wsell = '"+LFS_INVALID
				+"', sdl1d3wallbuy = '"+LFS_INVALID
				+"', sdl1d3wallsell = '"+LFS_INVALID
				+"', sdl = '"+LFS_INVALID
				+"' ";

		mDB.execSQL(sql);
		closeDatabase();
	}

	/**
	 * The SQL filters only on sdl; the remaining four columns are checked one by one below.
	 */
	public List<ChipLock> getLFS(String tableName){
		openDatabase();
		String sql = "select date,sdl1d3wbuy, sdl1d3wsell,sdl1d3wallbuy"
				+",sdl1d3wallsell,sdl"
				+" from "+tableName+" WHERE sdl != '"+LFS_INVALID+"'";
		Cursor cursor = mDB.rawQuery(sql,null);
		List<ChipLock> chipLockList = new ArrayList<>();
		if (cursor != null && cursor.getCount() >0 && cursor.moveToFirst()){
			do {
				String date = String.valueOf(cursor.getString(cursor.getColumnIndex("date")));
				String sdl = String.valueOf(cursor.getString(cursor.getColumnIndex("sdl")));
				String sdl1d3wbuy = String.valueOf(cursor.getString(cursor.getColumnIndex("sdl1d3wbuy")));
				String sdl1d3wsell = String.valueOf(cursor.getString(cursor.getColumnIndex("sdl1d3wsell")));
				String sdl1d3wallbuy = String.valueOf(cursor.getString(cursor.getColumnIndex("sdl1d3wallbuy")));
				String sdl1d3wallsell = String.valueOf(cursor.getString(cursor.getColumnIndex("sdl1d3wallsell")));

				// A row where sdl is set but any of the other four columns is still INVALID is
				// left out of the result.
				if (!sdl.equals(LFS_INVALID)
						&& !sdl1d3wbuy.equals(LFS_INVALID)
						&& !sdl1d3wsell.equals(LFS_INVALID)
						&& !sdl1d3wallbuy.equals(LFS_INVALID)
						&& !sdl1d3wallsell.equals(LFS_INVALID)){
					ChipLock lock = new ChipLock();
					lock.setDate(date);
					lock.setSdl(sdl);
					lock.setSdl1d3wallbuy(sdl1d3wallbuy);
					lock.setSdl1d3wallsell(sdl1d3wallsell);
					lock.setSdl1d3wbuy(sdl1d3wbuy);
					lock.setSdl1d3wsell(sdl1d3wsell);
					chipLockList.add(lock);
				}
			}while (cursor.moveToNext());
		}
		cursor.close();
		closeDatabase();
		return chipLockList;
	}
/***************************************************诊股操作***********************************************/
/***************************************************机构共振处理***********************************************/
	public void updateFUNDS(String tableName,String date,String funds){
		openDatabase();
		// Stores the funds text for the row with the matching date.
		String sql = "UPDATE "+tableName+" SET funds = ? where date = ?";
		mDB.execSQL(sql, new Object[]{funds, date});
		closeDatabase();
	}

	/**
	 * Restores INVALID in funds on every row, so getFUNDS returns an empty list afterwards.
	 */
	public void resetFUNDS(String tableName){
		openDatabase();
		String sql = "UPDATE "+tableName+" SET funds = '"+FUNDS_INVALID+"'";
		mDB.execSQL(sql);
		closeDatabase();
	}

	/**
	 * Returns only the funds strings, oldest date first; the dates are not included, so callers
	 * relate them to days by position alone.
	 */
	public List<String> getFUNDS(String tableName){
		openDatabase();
		String sql = "SELECT funds From "+tableName+" WHERE funds != '"+FUNDS_INVALID+"'order by date ASC";
		Cursor cursor = mDB.rawQuery(sql, null);
		List<String> fundsList = new ArrayList<>();
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
			do {
				String funds = String.valueOf(cursor.getString(cursor.getColumnIndex("funds")));
				fundsList.add(funds);
			}while (cursor.moveToNext());
		}
		cursor.close();

		closeDatabase();
		return fundsList;
	}
/***************************************************诊股操作***********************************************/

/***************************************************顶部操作买处理***********************************************/
	public void updateTopData(String tableName,String date,String topData){
		openDatabase();
		// Stores the topData text for the row with the matching date.
		String sql = "UPDATE "+tableName+" SET topData = ? where date = ?";
		mDB.execSQL(sql, new Object[]{topData, date});
		closeDatabase();
	}

	/**
	 * Restores INVALID in topData on every row.
	 */
	public void resetTopData(String tableName){
		openDatabase();
		String sql = "UPDATE "+tableName+" SET topData = '"+TOP_INVALID+"'";
		mDB.execSQL(sql);
		closeDatabase();
	}

	/**
	 * Returns only the topData strings, oldest date first, without their dates.
	 */
	public List<String> getTopData(String tableName){
		openDatabase();
		String sql = "SELECT topData From "+tableName+" WHERE topData != '"+TOP_INVALID+"'order by date ASC";
		Cursor cursor = mDB.rawQuery(sql, null);
		List<String> topDataList = new ArrayList<>();
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
			do {
				String topData = String.valueOf(cursor.getString(cursor.getColumnIndex("topData")));
				topDataList.add(topData);
			}while (cursor.moveToNext());
		}
		cursor.close();

		closeDatabase();
		return topDataList;
	}
/***************************************************诊股操作***********************************************/

	public boolean dayKlineDateIsExist(String tableName,String date){
		// True if the daily table already holds a row for that date, so callers can choose between
		// an update and an insert.
		return whatInTableIsExist(tableName,"date",date);
	}

	/**
	 * Checks w_date, so month rows, whose w_date is -1, never match a real date.
	 */
	public boolean weekKlineDateIsExist(String tableName,String date){
		return whatInTableIsExist(tableName,"w_date",date);
	}
	/**
	 * Checks m_date, so week rows, whose m_date is -2, never match a real date.
	 */
	public boolean monthKlineDateIsExist(String tableName,String date){
		return whatInTableIsExist(tableName,"m_date",date);
	}

	/**
	 * The column name is spliced into the SQL while the value is bound; the result depends only on
	 * whether the row count is above zero, and the cursor is closed on both paths.
	 */
	public boolean whatInTableIsExist(String tableName,String searchWhat,String content){
		openDatabase();
		String sql = "select * from "+tableName+" where "+searchWhat+" = ?;";
		Cursor cursor = mDB.rawQuery(sql,new String[]{content});
		if (cursor != null && cursor.getCount() > 0){
			cursor.close();
			closeDatabase();
			return true;
		}
		if (cursor != null) cursor.close();
		closeDatabase();
		return false;
	}

	/**
	 * 获得当前时间
	 * @return
     */
	public static String getDate(){
		// Today's date in the default time zone as yyyyMMdd, the same format the day-gap helpers
		// parse.
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		return dateFormat.format(date);
	}

	//获取日期间间隔的天数，不足一天按一天计
	public static long theDaysBetween(String day1,String day2){
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
		long day2Time = 0;
		long day1Time;
		// If day2 fails to parse, day2Time stays 0 and day1Time is set to 0, so the result is 0.
		try {
			day2Time = sim.parse(day2).getTime();
			day1Time = sim.parse(day1).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			day1Time = 0;
		}
		// Adding 0.999 before truncating rounds partial days up. For example, exactly 2 days gives
		// 2.999 and then 2, a gap one hour short of a day (0.958) gives 1.957 and then 1, and day1
		// one day after day2 gives -0.001, which truncates to 0.
		float doubDay = (day2Time - day1Time) / (1000f * 3600 * 24) + 0.999f;
		return (long)doubDay;
	}

	//获取当前表格里最后一个日期到现在间隔的天数
	public long getDaysBetween(String tableName){
		// Asks for the single latest daily row; an empty or new table gives 0. Because
		// sortTableLimit creates the table first, a missing table also gives 0.
		ArrayList<Kinfos> kinfosArrayList = sortTableLimit(tableName, false, 1,"date");
		if(kinfosArrayList.size() > 0){
			String oldDay = kinfosArrayList.get(0).getDate();
			String curDay = getDate();
			return theDaysBetween(oldDay,curDay);
		}else{
			return 0;
		}
	}
	/**
	 * Takes the latest bar of the given type and returns the theDaysBetween count from its date to
	 * today, so the result is in days; an empty table gives 0.
	 */
	public long getWeeksBetween(String tableName,int type){
		ArrayList<Kinfos> kinfosArrayList = sortWMTableLimit(tableName, false, 1,type);
		if(kinfosArrayList.size() > 0){
			String oldDay = kinfosArrayList.get(0).getDate();
			String curDay = getDate();
			return theDaysBetween(oldDay,curDay);
		}else{
			return 0;
		}
	}
	//两个日期间的月份间隔
	public static int getMonthSpace(String date1, String date2) throws  ParseException {

		int result = 0;
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(sim.parse(date1));
		c2.setTime(sim.parse(date2));
		// Counts calendar months and ignores the day of the month. For example, month index 11 of
		// one year against index 0 of the next gives 1*12 + 0 - 11 = 1. Math.abs makes the
		// argument order irrelevant, and an unparsable date throws ParseException to the caller.
		result = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);

        return Math.abs(result);
    }
	//获取当前表格月K线里最后一个日期到现在间隔的月份
	public long getMonthsBetween(String tableName,int type) throws ParseException {
		// Uses the latest bar of the given type, so passing WEEK_TYPE measures from the newest
		// week row instead; an empty table gives 0, and a date that cannot be parsed throws.
		ArrayList<Kinfos> kinfosArrayList = sortWMTableLimit(tableName, false, 1,type);
		if(kinfosArrayList.size() > 0){
			String oldDay = kinfosArrayList.get(0).getDate();
			String curDay = getDate();
			return getMonthSpace(oldDay,curDay);
		}else{
			return 0;
		}
	}

	/**
	 * Only delegates to the inherited getDataBase and adds no behavior.
	 */
	@Override
	public SQLiteDatabase getDataBase() {
		return super.getDataBase();
	}
}
