/*
 * Shows a ranking list of stocks or sector plates, configured through Intent extras that choose
 * the list type, header column labels, title, per-column sort state and an optional extra button
 * per row. Each time the screen resumes or refresh is tapped, refreshData clears the rows and asks
 * QuotationAPI for market data. onResponse parses the reply, and prepareData turns the model's
 * lists into RankListItem rows held in mListItems, which the adapter binds through
 * setListViewItem. Header clicks re-sort mListItems in place, and row or extra-button clicks open
 * a plate, detail or more-info screen for the clicked position.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTQuotationStock;
import com.ixrelor.moneytree.model.PlateinfoQuotation;
import com.ixrelor.moneytree.model.PrivateDragon;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the click listener for the back and refresh buttons and as the list's item click
 * listener; getStockMarket is handed this activity, and its reply arrives in onResponse.
 */
public class MTStockRankingListActivity extends MTActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final String TAG = "MTStockRankingListActivity";
	/**
	 * Matches the fixed length of four used by every array in RankListItem and RankListItemLayout.
	 */
	private final int COLUMN_NUM = 4;

	private ImageView 			mBackBtn;
	private RefreshLoadingBtn 	mRefreshBtn;
	private TextView 			mRankingTitleTextView;
	private ListView 			mRankingListView;
	private BaseAdapter 		mRankingAdapter;

	private QuotationAPI 		mQuotationAPI;
	private MTDataModel 		mDataModel;
	/**
	 * Filled from mDataModel in prepareData and replaced on each response; only the stock list
	 * types use it.
	 */
	private List<MTQuotationStock> mRankingList;
	private Context 			mContext;
	private List<PlateinfoQuotation> mPlateinfoList;
	private List<PrivateDragon> mSMRankingList;
	/**
	 * These three lists run parallel to mListItems: entry i of each describes row i as it was
	 * ordered when prepareStockDetailList last ran.
	 */
	private ArrayList<String>	mStockIDList;
	private ArrayList<Integer> 	mStockMarketIDList;
	private ArrayList<String> 	mStockNameList;
	
	/**
	 * Created on the first invalid-token reply and shown again on later ones instead of being
	 * rebuilt.
	 */
	private AlertDialog 		mAlert = null;
	/**
	 * Rows shown by the adapter: cleared in refreshData, appended to in prepareData and reordered
	 * in place by resortListByFloat.
	 */
	private ArrayList<RankListItem> mListItems 	= new ArrayList<RankListItem>();
	
    private RankHead mRankHead 		= new RankHead();
    /**
     * Per-column sort states kept in RankHead.showSort; SORT_NO marks a column whose header
     * ignores clicks.
     */
    public static int SORT_DESC 	= 1;
    public static int SORT_ASC 	= -1;
    public static int SORT_NO 		= 0;
    
	/**
	 * showSort holds each column's current sort state, colunms the header string resource IDs (0
	 * hides a column), title a string resource ID, LIST_TYPE the data source key and hasAttach
	 * whether rows carry an extra button.
	 */
	static class RankHead{
		public int[] showSort  = null;
		public int[] colunms   = null;
		public int   title 	   = 0;
		public String LIST_TYPE= null;
		public boolean hasAttach = false;
	}
	
	/**
	 * colStr is the text shown, colVal the number used for sorting and colColor the text color,
	 * where -1 means keep the view's default color; sub is shown under the first column.
	 */
	static class RankListItem{
		public String sub = null;
		public String plateId = null;
		public int marketId = -1;
		public String[] colStr = {"", "", "", ""};
		public float[]  colVal = {0, 0, 0, 0};
		public int[] colColor  = {-1, -1, -1, -1};
	}
	
	/**
	 * Holds the views of the header or of one row; index i of each array belongs to column i.
	 */
	static class RankListItemLayout{
		public View [] sortAreas 	   	= new View[4];
		public TextView[] columnTexts  	= new TextView[4];
		public TextView columnTextSub  	= null;
		public ImageView[] sortArrowImage  = new ImageView[4];
		public RelativeLayout attachView= null;
	}

    /**
     * Replaced in setupViews by the views looked up from the header layout.
     */
    private RankListItemLayout mRankListHeadLayout = new RankListItemLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_list);
		setLoadingDialog();
		mContext = this;
		// setupViews must run before initView, which writes into the views it finds.
		setupViews();
		initView();
	}
	
	private void setupViews(){
		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);

		mRankingTitleTextView = (TextView) findViewById(R.id.ranking_list_title);
		// The header reuses the row view lookup, so header and rows share the same view IDs.
		mRankListHeadLayout = getItemLayout((LinearLayout)findViewById(R.id.ranking_list_item_layout));
		mRankingListView = (ListView) findViewById(R.id.ranking_list);
	}

	/**
	 * Looks the views up on every call; setListViewItem calls it each time a row is bound.
	 */
	private RankListItemLayout getItemLayout(View itemView){
		RankListItemLayout layout = new RankListItemLayout();
		layout.columnTexts[0] 	= (TextView)  itemView.findViewById(R.id.list_num0);
		layout.columnTexts[1] 	= (TextView)  itemView.findViewById(R.id.list_num1);
		layout.columnTexts[2] 	= (TextView)  itemView.findViewById(R.id.list_num2);
		layout.columnTexts[3] 	= (TextView)  itemView.findViewById(R.id.list_num3);
		layout.columnTextSub 	= (TextView)  itemView.findViewById(R.id.list_num0_sub);
		layout.attachView 	 	= (RelativeLayout) itemView.findViewById(R.id.list_item_attach);
		
		
	    layout.sortAreas[0] 		= itemView.findViewById(R.id.sort_area0);
	    layout.sortAreas[1] 		= itemView.findViewById(R.id.sort_area1);
	    layout.sortAreas[2] 		= itemView.findViewById(R.id.sort_area2);
	    layout.sortAreas[3] 		= itemView.findViewById(R.id.sort_area3);
	    layout.sortArrowImage[0] 	= (ImageView) itemView.findViewById(R.id.sort_arrow0);
	    layout.sortArrowImage[1] 	= (ImageView) itemView.findViewById(R.id.sort_arrow1);
	    layout.sortArrowImage[2] 	= (ImageView) itemView.findViewById(R.id.sort_arrow2);
	    layout.sortArrowImage[3] 	= (ImageView) itemView.findViewById(R.id.sort_arrow3);
		return layout;
	}
	
	private void initView(){
		Intent intent = getIntent();
    	// LIST_COLUMNS drives every column loop, so it must have at most four entries to fit the
    	// four-slot layout arrays.
    	mRankHead.LIST_TYPE  = intent.getStringExtra("LIST_TYPE");
    	mRankHead.colunms    = intent.getIntArrayExtra("LIST_COLUMNS");
    	// The default of 0 is not a valid string resource, so getString below needs a real
    	// LIST_TITLE.
    	mRankHead.title      = intent.getIntExtra("LIST_TITLE", 0);
    	mRankHead.hasAttach  = intent.getBooleanExtra("LIST_ATTACH", false);
    	// reset reads hasAttach, so the extras must be copied into mRankHead first.
    	reset();
		mRankingTitleTextView.setText(getResources().getString(mRankHead.title));
		for(int i=0; i<mRankHead.colunms.length; i++){
			mRankListHeadLayout.sortAreas[i].setVisibility(View.VISIBLE);
			// The tag carries the column index that mHeadClickListener reads back.
			mRankListHeadLayout.sortAreas[i].setTag(i);
			mRankListHeadLayout.sortAreas[i].setOnClickListener(mHeadClickListener);
			String column=getResources().getString(mRankHead.colunms[i]);
			mRankListHeadLayout.columnTexts[i].setText(column);
		}
		
		mQuotationAPI = new QuotationAPI();
		mStockIDList = new ArrayList<String>();
		mStockNameList = new ArrayList<String>();
		mStockMarketIDList = new ArrayList<Integer>();
		// The adapter reads mListItems directly; it is attached only after the ID lists exist,
		// since a row click needs them.
		mRankingAdapter = new RankingListAdapter(this);
		mRankingListView.setAdapter(mRankingAdapter);
		mRankingListView.setOnItemClickListener(this);
	}
	
	private void reset(){
		// LIST_SORT_TYPE fixes how many columns have a sort state; showSort is allocated once, but
		// its values are copied back from the Intent on every call, so a refresh drops the user's
		// chosen sort direction.
		int[] sort = getIntent().getIntArrayExtra("LIST_SORT_TYPE");
		if(null == mRankHead.showSort){
			mRankHead.showSort = new int[sort.length];
		}
		
		// INVISIBLE rather than GONE keeps the slot's width in the header, so header columns stay
		// lined up with rows that show the extra view.
		if(mRankHead.hasAttach){
			mRankListHeadLayout.attachView.setVisibility(View.INVISIBLE);
		}
		
		for(int i=0; i<mRankHead.showSort.length; i++){
			mRankHead.showSort[i] = sort[i];
			// Only sortable columns get an arrow image; the arrow points down for SORT_DESC and up
			// for SORT_ASC.
			if(SORT_NO != mRankHead.showSort[i]){
				boolean isDesc = (mRankHead.showSort[i] == SORT_DESC);
				mRankListHeadLayout.sortArrowImage[i].setImageResource(isDesc ? 
										R.drawable.sort_arrow_down :R.drawable.sort_arrow_up);
			}
		}
	}
	
	/**
	 * Builds the lists from the current order of mListItems, so a clicked position matches the
	 * same index here even after sorting; suspended rows contribute a null ID and a market ID of
	 * -1.
	 */
	private void prepareStockDetailList(){
		mStockIDList.clear();
		mStockMarketIDList.clear();
		mStockNameList.clear();
		int size = mListItems.size();
		for(int i=0; i<size; i++){
			RankListItem item = mListItems.get(i);
			String name = item.colStr[0];
			String id 	= item.sub;
			int marketID= item.marketId;
			mStockNameList.add(name);
			mStockIDList.add(id);
			mStockMarketIDList.add(marketID);
		}
	}
	
	/**
	 * refreshData,请求数据
	 */
	private void refreshData(){
		// Restores the Intent's sort states first, because fresh data arrives in server order.
		reset();
		showLoadingDialog();
		mListItems.clear();
		// Notifies the adapter right after clearing, so old rows disappear while the request runs.
		refreshRankingList();
		// Asynchronous; the rows are rebuilt in onResponse.
		mQuotationAPI.getStockMarket(this,mRankHead.LIST_TYPE);
	}
	
	/**
	 * Marks the item as suspended when the stock has a negative open price.
	 */
	private boolean isDataRight(RankListItem item, MTQuotationStock stock){
		// A negative open price is the only case that sets the suspension text; the caller skips
		// filling the columns when false is returned.
		if(0.0f > stock.getOpen()){
			resetListItem(item);
			item.colStr[0] = stock.getStockName();
			item.colStr[1] = getResources().getString(R.string.string_suspension);
			return false;
		}
		return true;
	}
	
	/**
	 * Puts the short no-data text in all four columns and clears the ID, plate ID and market ID.
	 */
	private void resetListItem(RankListItem item){
		if(null == item){
			return;
		}
		for(int i=0; i<COLUMN_NUM; i++){
			item.colColor[i] = -1;
			item.colStr[i] = getResources().getString(R.string.string_null_data_short);
			item.colVal[i] = 0;
			item.sub = null;
			item.plateId = null;
			item.marketId= -1;
		}
	}
	
	/**
	 * Appends one row per model entry for the current LIST_TYPE; a type not matched below adds
	 * nothing. For stocks, column 0 holds the name, column 1 the close price and column 2 a
	 * type-specific value, and column 3 stays at its empty default.
	 */
	private void prepareData(){
		if(mRankHead.LIST_TYPE.equals("SDL_LHB")){
			mRankingList = mDataModel.getSdlStock();
			if(null != mRankingList){
				for(int i=0; i<mRankingList.size(); i++){
					MTQuotationStock stock = mRankingList.get(i);
					RankListItem item = new RankListItem();
					if(isDataRight(item, stock)){
						item.colStr[0] = stock.getStockName();
						item.sub 	   = stock.getStockID();
						item.marketId  = stock.getMarketID();
						
						item.colVal[1] = stock.getClose();
						// With both flags false the value is only rounded: a close of 12.3456
						// gives "12.35".
						item.colStr[1] = float2percentage(item.colVal[1], false, false);
						// getSdl returns text; Float.parseFloat throws NumberFormatException on
						// null or non-numeric text, which the MTException catch in onResponse does
						// not handle.
						item.colVal[2] = Float.parseFloat(stock.getSdl());
						boolean isUp   = (item.colVal[2] >= 0);
						// Already a percentage, so it is not scaled: 1.5 gives "+1.50%" and -0.8
						// gives "-0.80%".
						item.colStr[2] = (isUp?"+":"") + float2percentage(item.colVal[2], true, false);
						
						item.colColor[0] = item.colColor[1] = getResources().getColor(R.color.simple_white_text);
						// Zero counts as up, so it shows red with a leading plus.
						item.colColor[2] = isUp? Color.RED : Color.GREEN;
					}
					mListItems.add(item);
				}	
			}
				
		}else if(mRankHead.LIST_TYPE.equals("CHANGE_HIGH")){
			mRankingList = mDataModel.getMarketStock_changeHigh();
			if(null != mRankingList){
				for(int i=0; i<mRankingList.size(); i++){
					MTQuotationStock stock = mRankingList.get(i);
					RankListItem item = new RankListItem();
					if(isDataRight(item, stock)){
						item.colStr[0] = stock.getStockName();
						item.sub 	   = stock.getStockID();
						item.marketId  = stock.getMarketID();
						
						item.colVal[1] = stock.getClose();
						item.colStr[1] = float2percentage(item.colVal[1], false, false);
						// The change rate is a fraction and is scaled by 100: 0.0345 gives
						// "+3.45%".
						item.colVal[2] = stock.getChangeRate();
						boolean isUp   = (item.colVal[2] >= 0);
						item.colStr[2] = (isUp?"+":"") + float2percentage(item.colVal[2], true, true);
						
						item.colColor[0] = item.colColor[1] = getResources().getColor(R.color.simple_white_text);
						item.colColor[2] = isUp? Color.RED : Color.GREEN;
					}
					mListItems.add(item);
				}
			}	
			
		}else if(mRankHead.LIST_TYPE.equals("CHANGE_LOW")){
			mRankingList = mDataModel.getMarketStock_changeLow();
			if(null != mRankingList){
				for(int i=0; i<mRankingList.size(); i++){
					MTQuotationStock stock = mRankingList.get(i);
					RankListItem item = new RankListItem();
					if(isDataRight(item, stock)){
						item.colStr[0] = stock.getStockName();
						item.sub 	   = stock.getStockID();
						item.marketId  = stock.getMarketID();
						
						item.colVal[1] = stock.getClose();
						item.colStr[1] = float2percentage(item.colVal[1], false, false);
						// Same fraction-to-percent scaling as the CHANGE_HIGH branch; only the
						// source list differs.
						item.colVal[2] = stock.getChangeRate();
						boolean isUp   = (item.colVal[2] >= 0);
						item.colStr[2] = (isUp?"+":"") + float2percentage(item.colVal[2], true, true);

						item.colColor[0] = item.colColor[1] = getResources().getColor(R.color.simple_white_text);
						item.colColor[2] = isUp? Color.RED : Color.GREEN;
					}
					mListItems.add(item);
				}
			}
		}else if(mRankHead.LIST_TYPE.equals("TURNOVERATE_HIGH")){
			mRankingList = mDataModel.getTurnoverate_high();
			if(null != mRankingList){
				for(int i=0; i<mRankingList.size(); i++){
					MTQuotationStock stock = mRankingList.get(i);
					RankListItem item = new RankListItem();
					if(isDataRight(item, stock)){
						item.colStr[0] = stock.getStockName();
						item.sub 	   = stock.getStockID();
						item.marketId  = stock.getMarketID();
						
						item.colVal[1] = stock.getClose();
						item.colStr[1] = float2percentage(item.colVal[1], false, false);
						// Scaled by 100 with no sign or color: 0.052 gives "5.20%".
						item.colVal[2] = stock.getTurnoverRate();
						item.colStr[2] = float2percentage(item.colVal[2], true, true);
						item.colColor[0] = item.colColor[1] = item.colColor[2] = 
								getResources().getColor(R.color.simple_white_text);
					}
					mListItems.add(item);
				}
			}
		}else if(mRankHead.LIST_TYPE.equals("VALUE_HIGH")){
			mRankingList = mDataModel.getValue_high();
			if(null != mRankingList){
				for(int i=0; i<mRankingList.size(); i++){
					MTQuotationStock stock = mRankingList.get(i);
					RankListItem item = new RankListItem();
					if(isDataRight(item, stock)){
						item.colStr[0] = stock.getStockName();
						item.sub 	   = stock.getStockID();
						item.marketId  = stock.getMarketID();
						item.colVal[1] = stock.getClose();
						item.colStr[1] = float2percentage(item.colVal[1], false, false);
						// Scaled by 100 like the turnover rate: 0.1234 gives "12.34%".
						item.colVal[2] = stock.getHigh_low_rate();
						item.colStr[2] = float2percentage(item.colVal[2], true, true);
						item.colColor[0] = item.colColor[1] = item.colColor[2] = 
								getResources().getColor(R.color.simple_white_text);
					}
					mListItems.add(item);
				}	
			}
			
		}else if(mRankHead.LIST_TYPE.equals("ZH_PLATE")){
			// Plate rows skip the suspension check and never set sub, so no ID line is shown under
			// the name.
			mPlateinfoList = mDataModel.getZhPlate();
			if(null != mPlateinfoList){
				for (int i=0; i<mPlateinfoList.size(); i++) {
					PlateinfoQuotation plate =  mPlateinfoList.get(i);
					RankListItem item = new RankListItem();
					
					item.colStr[0] = plate.getPlateName();
					item.plateId   = plate.getPlateID();

					boolean isUp;
					
					// The plate change rate is not scaled and has no percent sign: 2.5 gives
					// "+2.50".
					item.colVal[1] = plate.getChangeRate();
					isUp = (item.colVal[1] >= 0);
					item.colStr[1] = (isUp ? "+" : "") + float2percentage(item.colVal[1], false, false);
					item.colColor[1]= isUp ? Color.RED: Color.GREEN;
					
					// One plate without a value hides column 2 in the header and, through
					// colunms[2] = 0, in every row; colunms is not restored by reset, so the
					// column stays hidden for the rest of this activity's life.
					if(plate.getSdl()==null){
						mRankHead.colunms[2] = 0;
						mRankListHeadLayout.sortAreas[2].setVisibility(View.GONE);
					}else{
						item.colVal[2] = Float.valueOf(plate.getSdl());
						isUp = (item.colVal[2] >= 0);
						item.colStr[2] = (isUp?"+":"") + float2percentage(item.colVal[2], true, false);
						item.colColor[2]= isUp? Color.RED: Color.GREEN;
					}
					
					// Shows the name of the first stock in the plate; get(0) throws on an empty
					// stock list.
					item.colStr[3] = plate.getStockData().get(0).getStockName();
					item.colColor[3] = getResources().getColor(R.color.simple_white_text);
					
					mListItems.add(item);
				}
			}
		}else if(mRankHead.LIST_TYPE.equals("MG_PLATE")){
			mPlateinfoList = mDataModel.getMgPlate();
			if(null != mPlateinfoList){	
				for (int i=0; i<mPlateinfoList.size(); i++) {
					PlateinfoQuotation plate =  mPlateinfoList.get(i);
					RankListItem item = new RankListItem();

					item.colStr[0] = plate.getPlateName();
					item.plateId   = plate.getPlateID();

					boolean isUp;
					
					item.colVal[1] = plate.getChangeRate();
					isUp = (item.colVal[1] >= 0);
					item.colStr[1] = (isUp ? "+" : "") + float2percentage(item.colVal[1], false, false);
					item.colColor[1]= isUp? Color.RED: Color.GREEN;
					
					if(plate.getSdl()==null){
						mRankHead.colunms[2] = 0;
						mRankListHeadLayout.sortAreas[2].setVisibility(View.GONE);
					}else{
						item.colVal[2] = Float.valueOf(plate.getSdl());
						isUp = (item.colVal[2] >= 0);
						item.colStr[2] = (isUp?"+":"") + float2percentage(item.colVal[2], true, false);
						item.colColor[2]= isUp? Color.RED: Color.GREEN;
					}
					
					item.colStr[3] = plate.getStockData().get(0).getStockName();
					item.colColor[3] = getResources().getColor(R.color.simple_white_text);
					
					mListItems.add(item);
				}
			}
			
		}else if(mRankHead.LIST_TYPE.equals("PRIVATE_STO")){
			// A null entry still adds a row, which keeps the empty default texts.
			mSMRankingList = mDataModel.getPrivateList();
			if(null != mSMRankingList){
				for (int i=0; i<mSMRankingList.size(); i++) {
					PrivateDragon priStk = mSMRankingList.get(i);
					RankListItem item = new RankListItem();
					
					if(null != priStk){
						item.colStr[0] = priStk.getStockName();
						item.sub 	   = priStk.getStockID();
						// The market ID arrives as text; Integer.valueOf throws
						// NumberFormatException if it is not an integer.
						item.marketId  = Integer.valueOf(priStk.getMarketID());

						item.colVal[1] = priStk.getPrice();
		                item.colStr[1] = float2percentage(item.colVal[1], false, false);

						item.colColor[0] = item.colColor[1] = item.colColor[3] = 
					               getResources().getColor(R.color.simple_white_text);
		                
						// Column 2 shows raw text and its colVal stays 0, so sorting by it
						// compares equal values and, since Collections.sort is stable, keeps the
						// order.
						item.colStr[2] = priStk.getXwlh();
						item.colStr[3] = "";
					}
					mListItems.add(item);
				}
			}
		}
	}
	
	/**
	 * setBackground(Drawable) needs API 16, which is why NewApi is suppressed.
	 */
	@SuppressLint("NewApi") 
	private View getAttach(){
		// Only PRIVATE_STO has an extra view; any other type returns null.
		if(mRankHead.LIST_TYPE.equals("PRIVATE_STO")){
			TextView textView  = new TextView(mContext);
			textView.setTextSize(20);
			textView.setPadding(8, 4, 8, 4);
			textView.setText(R.string.string_more_smlhb);
			textView.setTextColor(getResources().getColor(R.color.border_blue));
			textView.setBackground(getResources().getDrawable(R.drawable.textview_border));
			return textView;
		}
		return null;
	}
	
	private void refreshRankingList(){
		mRankingAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rows are recycled, so each bind sets every visibility, text and color again instead of
	 * relying on what the view held before.
	 */
	private void setListViewItem(int position, View row){
		RankListItemLayout layout = getItemLayout(row);
		RankListItem item = mListItems.get(position);
		
		if (mRankHead.hasAttach){
			layout.attachView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams pl = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			pl.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Clearing first keeps a recycled row from collecting one extra view per bind.
			layout.attachView.removeAllViews();
			layout.attachView.addView(getAttach(),pl);
			// The position tag is what mAttachClickListener uses to find the row.
			layout.attachView.setTag(position);
			layout.attachView.setOnClickListener(mAttachClickListener);
		}
        

        if (item.sub != null){
        	layout.columnTextSub.setVisibility(View.VISIBLE);
        	layout.columnTextSub.setText(item.sub);
        }else{
        	layout.columnTextSub.setVisibility(View.GONE);
        }

        // The number of header columns, not COLUMN_NUM, decides how many row columns are shown.
        for (int i=0; i<mRankHead.colunms.length; i++){
        	if(mRankHead.colunms[i] == 0){
        		layout.sortAreas[i].setVisibility(View.GONE);
        	}else{
        		layout.sortAreas[i].setVisibility(View.VISIBLE);
        		// Sort arrows belong to the header, so they are hidden in every row.
        		layout.sortArrowImage[i].setVisibility(View.GONE);
        		layout.columnTexts[i].setText(item.colStr[i]);
        		// The first time a text view is bound, its original ColorStateList is stored in
        		// its tag, so a recycled row that got a custom color can go back to the default
        		// when colColor is -1.
        		if(null == layout.columnTexts[i].getTag()){
        			layout.columnTexts[i].setTag(layout.columnTexts[i].getTextColors());
        		}
        		if(-1 != item.colColor[i]){
        			layout.columnTexts[i].setTextColor(item.colColor[i]);
        		}else{
        			layout.columnTexts[i].setTextColor((ColorStateList) layout.columnTexts[i].getTag());
        		}
        	}
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes to the front, including on return from the screens
		// opened below.
		refreshData();
	}
	
	/**
	 * Formats the value with two decimals.
	 * @param value
	 * @param isPositive appends "%" when true
	 * @param isRate multiplies the value by 100 first when true
	 * @return
	 */
	private String float2percentage(float value, boolean isPositive, boolean isRate){
		if(isRate){
			value *= 100;
		}
		return isPositive ? String.format("%.2f",value) + "%" : 
										String.format("%.2f",value);
	}

	@Override
	public void onResponse(Object response, String url,boolean hadCache) {
		// The dialog is dismissed before any check, so it closes even on a failed or ignored
		// reply.
		dismissLoadingDialog();
		try {
			if (null == response) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String json = (String)response;
			MTLog.d(TAG + "response", "json=" + json);
			// Only replies whose URL contains "StockMarket" are handled; others are ignored.
			if (url.contains("StockMarket")){
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if(null == baseModel){
					if(null != baseModel){
						Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
					return;
				}
				String code = baseModel.getCode();
				// Code "200" stores the result and builds rows; mListItems was already cleared in
				// refreshData, so prepareData appends to an empty list.
				if(code.equals("200")){
					mDataModel = baseModel.getResult();
					if (mDataModel != null) {
						prepareData();
						refreshRankingList();
					}
				}else if(code.equals("990502")){
					mDataModel = null;
					refreshRankingList();
					if (mAlert == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(R.string.login_out_tokenUnvalid)
								.setCancelable(false)
								.setPositiveButton(R.string.login_out_cancel,
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										mAlert.dismiss();
									}
								})
								.setNegativeButton(R.string.login_out_login,
										new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Clears the stored auth token before opening the login
										// screen.
										MTUserInfoManager.getInstance(
												MTStockRankingListActivity.this).setAuthToken(null);
										startActivity(new Intent(
												MTStockRankingListActivity.this,
												MTLoginActivity.class));
									}
								});
						mAlert = builder.create();
						mAlert.show();

					} else {
						mAlert.show();
					}
				
				}
			}
		} catch (MTException e) {
			// The exception is swallowed, so a null response leaves the list empty with no
			// message.
			e.getCode();
		}
	}

	/**
	 * getItem and getItemId return placeholders; onItemClick uses only the position.
	 */
	class RankingListAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private Context mContext;
		
		public RankingListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// Inflated without a parent; a non-null convertView is a recycled row and is
				// rebound as it is.
				convertView = mInflater.inflate(R.layout.ranking_list_item, null);
			}
			setListViewItem(position, convertView);
			return convertView;
		}

	}
	
	/**
	 * Toggles the sort order of the clicked column and resorts the list.
	 */
	private View.OnClickListener mHeadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the column index set as the tag in initView.
			int sortColumnIndex = (Integer)v.getTag();
			int sortType 		= mRankHead.showSort[sortColumnIndex];
			
			// Toggles between the two directions: a descending column becomes ascending with an up
			// arrow, and any other non-SORT_NO state becomes descending with a down arrow.
			if(SORT_NO != sortType){
				if(SORT_DESC == sortType){
					//set asc
					mRankHead.showSort[sortColumnIndex] = SORT_ASC;
					mRankListHeadLayout.sortArrowImage[sortColumnIndex]
							.setImageResource(R.drawable.sort_arrow_up);
					resortListByFloat(sortColumnIndex, true);
				}else{
					//set desc
					mRankHead.showSort[sortColumnIndex] = SORT_DESC;
					mRankListHeadLayout.sortArrowImage[sortColumnIndex]
							.setImageResource(R.drawable.sort_arrow_down);
					resortListByFloat(sortColumnIndex, false);
				}
				// The adapter must be notified because the sort reorders mListItems in place.
				refreshRankingList();
			}
		}
	};
	
	/**
	 * resortListByFloat, resortListByFloat using for column of data type is float
	 * @param column
	 * @param ascending
	 */
	private void resortListByFloat(final int column, final boolean ascending){
		// Compares only colVal of the chosen column and returns 0 on equal values, so
		// Collections.sort, which is stable, keeps tied rows in their previous order; ascending
		// turns 3, 1, 2 into 1, 2, 3.
		Comparator<RankListItem> comparator = new Comparator<RankListItem> (){
			@Override
			public int compare(RankListItem lhs, RankListItem rhs) {
				Float lhsFloat = lhs.colVal[column];
				Float rhsFloat = rhs.colVal[column];
				if(lhsFloat.floatValue() == rhsFloat.floatValue()){
					return 0;
				}
				if(ascending){
					return (lhsFloat.floatValue() > rhsFloat.floatValue()) ? 1 : -1;	
				}else{
					return (lhsFloat.floatValue() > rhsFloat.floatValue()) ? -1 : 1;	
				}
			}
		};
		Collections.sort(mListItems,comparator);
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Plate lists open the plate screen; every other type opens stock detail.
		if(mRankHead.LIST_TYPE.equals("ZH_PLATE")
    			||mRankHead.LIST_TYPE.equals("MG_PLATE")){
    		stasrtPlateActivity(position);
		}else{
			startStockDetailActivity(position);
		}
	}
	
	
    private View.OnClickListener mAttachClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int index = (Integer)v.getTag();
			// Only PRIVATE_STO rows act on the extra-view click.
			if(mRankHead.LIST_TYPE.equals("PRIVATE_STO")){
				startSMLHBActivity(index);
			}
		}
    };
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			refreshData();
			break;
		}
	}
	
	private void stasrtPlateActivity(int index){
		// The plate name is the column 0 text and the ID comes from plateId.
		String plateName = mListItems.get(index).colStr[0];
		String plateId = mListItems.get(index).plateId;
		Intent dataIntent = new Intent(this, MTPlateListActivity.class);
		dataIntent.putExtra("PLATE_NAME", plateName);
		dataIntent.putExtra("PLATE_ID",plateId);
		startActivity(dataIntent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	private void startStockDetailActivity(int index){
		// Rebuilds the ID lists so they follow the currently displayed order.
		prepareStockDetailList();
		Intent intent = new Intent(this, MTDetailActivity.class);
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		// The shared MTCacheStock is cleared first, then given every row's ID, market ID and name
		// plus the clicked index before the detail screen starts.
		cacheStock.clear();
		cacheStock.setIndex(index);
		cacheStock.setIdList(mStockIDList);
		cacheStock.setMarketIdList(mStockMarketIDList);
		cacheStock.setNameList(mStockNameList);
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	private void startSMLHBActivity(int index){
	     // Builds the lists so the row index can be used to pick one stock's values.
	     prepareStockDetailList();
	     Intent intent = new Intent(this, MTStockSmlhbMoreActivity.class);
	     Bundle bundle = new Bundle();
	     bundle.putString("stockID", mStockIDList.get(index));
	     bundle.putString("stockName", mStockNameList.get(index));
	     // The market ID is passed as text in the bundle.
	     bundle.putString("marketID", String.valueOf(mStockMarketIDList.get(index)));
	     intent.putExtras(bundle);
	     startActivity(intent);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
