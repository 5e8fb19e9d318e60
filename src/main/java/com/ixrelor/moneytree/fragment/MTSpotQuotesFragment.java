/*
 * Shows a live list of spot quotes and a four-tile summary panel, fetched through QuotationAPI
 * each time the page becomes visible to the user. The JSON reply is parsed into mNewestBohaiData,
 * and a message to UIHandler then refreshes the list adapter and the panel on the handler's
 * thread. For each row, the adapter compares the new price, buy price and sell price with the
 * values last shown for the same code, held in mOldBohaiDataMap, and colours the text and picks
 * the arrow from that comparison. A tap on a row or tile fills MTCacheStock with codes, names and
 * market ids, then opens MTDetailActivity at the chosen index.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTQuotationBohaiInfo;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTOldListStatue;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MTSpotQuotesFragment extends MTBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    private final String TAG = MTSpotQuotesFragment.class.getSimpleName();
    private final int UPDATE_UI = 1;
    private final int TOP_PLATE_COUNT = 4;
    /**
     * Status codes saved per quote code in MTOldListStatue; an equal price keeps the last stored
     * code, so the display remembers the most recent direction of change.
     */
    private final int STATUS_FLAT_OR_FORSTIN = 1;//当前股价处于持平或初始状态
    private final int STATUS_UP = 2;//当前股价处于涨
    private final int STATUS_DOWN = 3;//当前股价处于跌
	
	private View mContentView;
	private Activity mSelf;
	/**
	 * Latest parsed quote list, replaced on each successful reply; read by the adapter, the top
	 * panel and both click handlers, and null until the first reply arrives.
	 */
	private List<MTQuotationBohaiInfo> mNewestBohaiData;
	private BaseAdapter mSpotListAdapter;
	private Boolean mIsVisibleBoolean;
	/**
	 * Last values and statuses shown per quote code, kept across refreshes; quotes sharing a code
	 * share one entry.
	 */
	private HashMap<String, MTOldListStatue> mOldBohaiDataMap;
	/**
	 * Outputs of setArrowImage and setColorfulView, read back by getView straight after those
	 * calls to store into the row's MTOldListStatue.
	 */
	private int mArrowStatus,mBuyPriceStatus,mSalePriceStatus;
	private View mSpotDetailView;
	private View mProgressBarLoading;
	private ViewStub mSpotDetailViewStub;
	private Handler mUIHandler;
	private QuotationAPI mQuotationAPI;
	private ProgressDialog proDialog;
	private ListView mSpotListView;
	private TextView mLeftNameOne,mLeftNameTwo,mRightNameOne,mRightNameTwo,mLeftPriceOne,mLeftPriceTwo,mRightPriceOne,mRightPriceTwo;
	private TextView mLeftRateOne,mLeftRateTwo,mRightRateOne,mRightRateTwo;
	private View mLeftLineOne,mLeftLineTwo,mRightLineOne,mRightLineTwo;
	private View mLeftSpotOne,mLeftSpotTwo,mRightSpotOne,mRightSpotTwo;
	private Drawable mUpArrowImage;
	private Drawable mDownArrowImage;
	private Drawable mUpArrowGray;
	private Drawable mDownArrowGray;
	private Drawable mStartArrow;
	private MTDataModel mDataModel;
	/**
	 * Parallel lists handed to MTCacheStock, so index i in each list describes the same quote;
	 * rebuilt before every detail launch.
	 */
	private ArrayList<String> mSpotIDList,mSpotNameList;
	private ArrayList<Integer> mSpotMarketIDList;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is built once and reused when the fragment's view is recreated, so the
		// fields found in setupViews stay bound to it.
		if(mContentView == null){
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.spot_quotes, null);
			setupViews();
		}
		else{
			// A View can have only one parent, so the cached view is detached from its old
			// container before being returned again.
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * Must run before any click or refresh: it creates the handler, the adapter, the detail lists
	 * and all top-panel views that later methods use without null checks.
	 */
	private void setupViews() {
	    mSpotIDList = new ArrayList<String>();
	    mSpotNameList = new ArrayList<String>();
	    mSpotMarketIDList = new ArrayList<Integer>();
	    
        mUpArrowImage = this.getResources().getDrawable(R.drawable.arrow_red_up);
        mDownArrowImage = this.getResources().getDrawable(R.drawable.arrow_green_down);
        mUpArrowGray = this.getResources().getDrawable(R.drawable.arrow_gray_up);
        mDownArrowGray = this.getResources().getDrawable(R.drawable.arrow_gray_down);
        mStartArrow = this.getResources().getDrawable(R.drawable.arrow_start);
		// Handler() binds to the Looper of the thread running onCreateView, so UPDATE_UI messages
		// run on that thread whatever thread onResponse is called on.
		mUIHandler = new UIHandler();
		mSpotListAdapter = new SpotListViewAdapter(mSelf);
		mSpotListView = (ListView) mContentView.findViewById(R.id.spot_list);
		addFooterView();
		// The footer is added before setAdapter; the footer is passed as not selectable, so a tap
		// on it does not reach onItemClick.
		mSpotListView.setAdapter(mSpotListAdapter);
		mSpotListView.setOnItemClickListener(this);
        
		//顶部盘面数据
        mLeftSpotOne = mContentView.findViewById(R.id.left_spot_one);
        mLeftNameOne = (TextView) mContentView.findViewById(R.id.left_name_one);
        mLeftPriceOne = (TextView) mContentView.findViewById(R.id.left_price_one);
        mLeftRateOne = (TextView) mContentView.findViewById(R.id.left_rate_one);
        mLeftLineOne = mContentView.findViewById(R.id.left_color_line_one);

        mLeftSpotTwo = mContentView.findViewById(R.id.left_spot_two);
        mLeftNameTwo = (TextView) mContentView.findViewById(R.id.left_name_two);
        mLeftPriceTwo = (TextView) mContentView.findViewById(R.id.left_price_two);
        mLeftRateTwo = (TextView) mContentView.findViewById(R.id.left_rate_two);
        mLeftLineTwo = mContentView.findViewById(R.id.left_color_line_two);
        
        mRightSpotOne = mContentView.findViewById(R.id.right_spot_one);
        mRightNameOne = (TextView) mContentView.findViewById(R.id.right_name_one);
        mRightPriceOne = (TextView) mContentView.findViewById(R.id.right_price_one);
        mRightRateOne = (TextView) mContentView.findViewById(R.id.right_rate_one);
        mRightLineOne = mContentView.findViewById(R.id.right_color_line_one);

        mRightSpotTwo = mContentView.findViewById(R.id.right_spot_two);
        mRightNameTwo = (TextView) mContentView.findViewById(R.id.right_name_two);
        mRightPriceTwo = (TextView) mContentView.findViewById(R.id.right_price_two);
        mRightRateTwo = (TextView) mContentView.findViewById(R.id.right_rate_two);
        mRightLineTwo = mContentView.findViewById(R.id.right_color_line_two);        
        
        // All four tiles share onClick, which tells them apart by view id.
        mLeftSpotOne.setOnClickListener(this);
        mLeftSpotTwo.setOnClickListener(this);
        mRightSpotOne.setOnClickListener(this);
        mRightSpotTwo.setOnClickListener(this);
	}
	
	@SuppressLint("InflateParams")
	private void addFooterView() {
		LayoutInflater inflater = LayoutInflater.from(mSelf);  
		View view = inflater.inflate(R.layout.transparent_bottom, null);  
		// With no header views, list positions match indices in mNewestBohaiData, which
		// onItemClick relies on.
		mSpotListView.addFooterView(view, null, false);
	}
	
	/**
	 * 现货行情listView adapter
	 */
	class SpotListViewAdapter extends BaseAdapter{
		
		private Context mContext;
		private LayoutInflater mInflater;

		/**
		 * The context is the host activity captured in onCreateView.
		 */
		public SpotListViewAdapter(Context context){
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}
		
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Before the first reply the list is null and the list shows no rows.
			if (mNewestBohaiData != null) {
				return mNewestBohaiData.size();
			}
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Returns no item; onItemClick works from the position instead.
			return null;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@SuppressLint("InflateParams")
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row view holder, stored as the row's tag so a recycled row skips the findViewById
			// lookups.
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_list_item, null);
                dataHandler.arrowImageView = (ImageView) convertView.findViewById(R.id.spot_arrow_image);
				dataHandler.spotName = (TextView) convertView.findViewById(R.id.spot_name);
				dataHandler.spotCode = (TextView) convertView.findViewById(R.id.spot_code);
				dataHandler.buyPrice = (TextView) convertView.findViewById(R.id.spot_buy_value);
				dataHandler.sellPrice = (TextView) convertView.findViewById(R.id.spot_sell_value);
				convertView.setTag(dataHandler);
			}
			else{
				dataHandler = (DataHandler) convertView.getTag();
			}

			// Each bind compares against the values stored at the previous bind of the same code,
			// so a redraw without new data finds equal prices and keeps the old statuses.
			MTQuotationBohaiInfo mtQuotationBohaiInfo = mNewestBohaiData.get(position);
			dataHandler.spotName.setText(mtQuotationBohaiInfo.getName());
			dataHandler.spotCode.setText(mtQuotationBohaiInfo.getCode());
			
            float newestPrice = mtQuotationBohaiInfo.getPrice();
            float newestBuyPrice = mtQuotationBohaiInfo.getBuyPrice1();
            float newestSalePrice = mtQuotationBohaiInfo.getSalePrice1();
            
            if(mOldBohaiDataMap == null)
            	mOldBohaiDataMap = new HashMap<String, MTOldListStatue>();
            
            // Example: stored price 10.00 with a flat status, new price 10.50 gives a red up arrow
            // and status UP; if the next bind sees 10.50 again, the arrow turns gray up and the
            // status stays UP.
            MTOldListStatue mtOldListStatue = mOldBohaiDataMap.get(mtQuotationBohaiInfo.getCode());
            if(mtOldListStatue != null){
                int oldArrowStatus = mtOldListStatue.getArrowStatus();
                int oldBuyPriceStatus = mtOldListStatue.getBuyPriceStatus();
                int oldSalePriceStatus = mtOldListStatue.getSalePriceStatus();
                float oldPrice = mtOldListStatue.getPrice();
                float oldBuyPrice = mtOldListStatue.getBuyPrice();
                float oldSalePrice = mtOldListStatue.getSalePrice();
                
                setArrowImage(dataHandler.arrowImageView,newestPrice, oldPrice, oldArrowStatus);
                setColorfulView(dataHandler.buyPrice,newestBuyPrice, oldBuyPrice, oldBuyPriceStatus,true);
                setColorfulView(dataHandler.sellPrice,newestSalePrice, oldSalePrice, oldSalePriceStatus,false);
                
                // Must follow the three set calls above, which leave the new statuses in the
                // fragment fields.
                mtOldListStatue.setArrowStatus(mArrowStatus);
                mtOldListStatue.setBuyPriceStatus(mBuyPriceStatus);
                mtOldListStatue.setSalePriceStatus(mSalePriceStatus);
                mtOldListStatue.setPrice(newestPrice);
                mtOldListStatue.setBuyPrice(newestBuyPrice);
                mtOldListStatue.setSalePrice(newestSalePrice);
                // Puts back the same object taken from the map; the setters above have already
                // changed it in place.
                mOldBohaiDataMap.put(mtQuotationBohaiInfo.getCode(), mtOldListStatue);
            }
            else{
                //init default status
                dataHandler.arrowImageView.setBackgroundDrawable(mStartArrow);//箭头默认显示"--"
                // First sight of a code: no earlier value to compare with, so neutral colour, the
                // start arrow, and flat statuses stored for next time.
                dataHandler.buyPrice.setTextColor(MTConst.SIMPLE_WHITE);
                dataHandler.sellPrice.setTextColor(MTConst.SIMPLE_WHITE);
                dataHandler.buyPrice.setText(String.format("%.2f", newestBuyPrice));
                dataHandler.sellPrice.setText(String.format("%.2f", newestSalePrice));
                
                MTOldListStatue newMtOldListStatue = new MTOldListStatue();
                newMtOldListStatue.setArrowStatus(STATUS_FLAT_OR_FORSTIN);
                newMtOldListStatue.setBuyPriceStatus(STATUS_FLAT_OR_FORSTIN);
                newMtOldListStatue.setSalePriceStatus(STATUS_FLAT_OR_FORSTIN);
                newMtOldListStatue.setPrice(newestPrice);
                newMtOldListStatue.setBuyPrice(newestBuyPrice);
                newMtOldListStatue.setSalePrice(newestSalePrice);
                mOldBohaiDataMap.put(mtQuotationBohaiInfo.getCode(), newMtOldListStatue);
            }
			return convertView;
		}
		
		private class DataHandler{
		    public ImageView arrowImageView;
		    public TextView spotName;
			public TextView spotCode;
			public TextView buyPrice;
			public TextView sellPrice;
		}
	}
	
	/**
	 * 顶部四个指数设置
	 */
	private void setTitleFourData() {
	    // The tiles take the first two and last two quotes: with 10 quotes, indices 0, 1, 8 and 9;
	    // with 2 quotes, indices 0, 1, 0 and 1. A list of size 0 or 1 leaves the panel unchanged.
	    if(mNewestBohaiData != null && mNewestBohaiData.size() > 1){
	        int itemCount = TOP_PLATE_COUNT;
	        for(int i=0;i<itemCount;i++){
	            switch (i) {
                case 0:
                    MTQuotationBohaiInfo mtQuotationBohaiInfo = mNewestBohaiData.get(i);//获取第一个元素
                    float leftPriceOne = mtQuotationBohaiInfo.getPrice();
                    // The change rate is a fraction, turned into a percentage by
                    // setColorfulRateView.
                    float leftRateOne = mtQuotationBohaiInfo.getChangRate();//跌幅为负值
                    mLeftNameOne.setText(mtQuotationBohaiInfo.getName());
                    mLeftPriceOne.setText(String.format("%.2f", leftPriceOne));
                    
                    setColorfulRateView(mLeftRateOne,leftRateOne);//设置跌幅文字涨跌颜色以及背景颜色
                    setColorfulLineView(mLeftLineOne,leftRateOne);//设置跌幅文字涨跌颜色以及背景颜色
                    break;
                case 1:
                    MTQuotationBohaiInfo mtQuotationBohaiInfo2 = mNewestBohaiData.get(i);//获取第二个元素
                    float leftPriceTwo = mtQuotationBohaiInfo2.getPrice();
                    float leftRateTwo = mtQuotationBohaiInfo2.getChangRate();//跌幅为负值
                    mLeftNameTwo.setText(mtQuotationBohaiInfo2.getName());
                    mLeftPriceTwo.setText(String.format("%.2f", leftPriceTwo));
                    
                    setColorfulRateView(mLeftRateTwo,leftRateTwo);//设置跌幅文字涨跌颜色以及背景颜色
                    setColorfulLineView(mLeftLineTwo,leftRateTwo);//设置跌幅文字涨跌颜色以及背景颜色
                    break;
                case 2:
                    // Counted from the end of the list, so these two tiles follow whatever quotes
                    // close the list.
                    int indexRightThree = mNewestBohaiData.size()-2;//获取倒数第2个元素
                    MTQuotationBohaiInfo mtQuotationBohaiInfo3 = mNewestBohaiData.get(indexRightThree);
                    float rightPriceOne = mtQuotationBohaiInfo3.getPrice();
                    float rightRateOne = mtQuotationBohaiInfo3.getChangRate();//跌幅为负值
                    mRightNameOne.setText(mtQuotationBohaiInfo3.getName());
                    mRightPriceOne.setText(String.format("%.2f", rightPriceOne));
                    
                    setColorfulRateView(mRightRateOne,rightRateOne);//设置跌幅文字涨跌颜色以及背景颜色
                    setColorfulLineView(mRightLineOne,rightRateOne);//设置跌幅文字涨跌颜色以及背景颜色
                    break;
                case 3:
                    int indexRightFour = mNewestBohaiData.size()-1;//获取最后1个元素
                    MTQuotationBohaiInfo mtQuotationBohaiInfo4 = mNewestBohaiData.get(indexRightFour);
                    float rightPriceTwo = mtQuotationBohaiInfo4.getPrice();
                    float rightRateTwo = mtQuotationBohaiInfo4.getChangRate();//跌幅为负值
                    mRightNameTwo.setText(mtQuotationBohaiInfo4.getName());
                    mRightPriceTwo.setText(String.format("%.2f", rightPriceTwo));
                    
                    setColorfulRateView(mRightRateTwo,rightRateTwo);//设置跌幅文字涨跌颜色以及背景颜色
                    setColorfulLineView(mRightLineTwo,rightRateTwo);//设置跌幅文字涨跌颜色以及背景颜色
                    break;
                default:
                    break;
                }
	        }
	    }
    }
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotMartHP");
            // Records visibility; no code here reads this flag.
            mIsVisibleBoolean = true;
            initData();
        }else{
        	mIsVisibleBoolean = false;
        }
    }
	
	/**
	 * Shows a blocking progress dialog, then requests data with this fragment as the callback;
	 * onResponse closes the dialog.
	 */
	public void initData() {
		if (mQuotationAPI == null) {
            mQuotationAPI = new QuotationAPI();
        }
        String string = getResources().getString(R.string.string_check_loading);
        // proDialog is replaced on each call, so onResponse closes only the most recent dialog.
        proDialog = ProgressDialog.show(mSelf, null, string);
        mQuotationAPI.getBohaiMarket(this);
    }
	
    // 数据返回完成
    @Override
    public void onResponse(Object response, String luri, boolean success) {
        super.onResponse(response, luri, success);
        // Closed before any checks so the dialog goes away on both failure and success.
        proDialog.dismiss();
        try {
            String jsonObject = "";
            MTBaseModel bean = null;
            // A null response raises MTException, which the catch below absorbs, so the screen
            // keeps its earlier data.
            if (response == null)
                throw new MTException(MTException.NETWORK_ERROR);
            jsonObject = (String) response;
            if (jsonObject != null && !jsonObject.equals("")) {
                // Only replies whose URI contains "BohaiMarket" are handled; other replies are
                // ignored.
                if (luri.contains("BohaiMarket")) {
                    bean = FastJSONParser.getBean(jsonObject, MTBaseModel.class);
                    if (bean != null) {
                        // Any code other than "200" shows the server's message as a toast and
                        // leaves the current data unchanged.
                        if (bean.getCode().equals("200")) {
                        	mDataModel = bean.getResult();
                        	if(mDataModel != null){
                        		mNewestBohaiData = mDataModel.getBohaiData();
								// The UI update is posted to the handler rather than done here, so
								// it runs on the handler's thread.
								if(mNewestBohaiData != null)
	                                mUIHandler.sendEmptyMessage(UPDATE_UI);
                        	}
                        } else {
                            Toast.makeText(mSelf, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (MTException e) {
            // The error code is read and discarded; no message is shown to the user.
            e.getCode();
        }
    }
    
    /**
     * 更新箭头显示
     * @param changeViewImage
     * @param newestPrice
     * @param oldPrice
     * @param oldArrowStatus
     */
    private void setArrowImage(ImageView changeViewImage,float newestPrice,float oldPrice,int oldArrowStatus) {
        // Strict comparisons: any rise or fall changes the arrow and status, and equal prices fall
        // through to the branch that keeps the old direction.
        if (newestPrice > oldPrice) {//涨
            changeViewImage.setBackgroundDrawable(mUpArrowImage);
            mArrowStatus = STATUS_UP;
        } else if (newestPrice < oldPrice) {//跌
        	changeViewImage.setBackgroundDrawable(mDownArrowImage);
        	mArrowStatus = STATUS_DOWN;
        } else {//平，返回原有值
        	if(oldArrowStatus == STATUS_FLAT_OR_FORSTIN){//"--"图标
        		changeViewImage.setBackgroundDrawable(mStartArrow);
        	}else if(oldArrowStatus == STATUS_UP){//灰色向上箭头
        	    changeViewImage.setBackgroundDrawable(mUpArrowGray);
        	}else if(oldArrowStatus == STATUS_DOWN){//灰色向下箭头
        	    changeViewImage.setBackgroundDrawable(mDownArrowGray);
        	}
        	mArrowStatus = oldArrowStatus;
        }
    }
	
    /**
     * 更新买入价和卖出价显示
     * @param changeView
     * @param newestPrice
     * @param oldPrice
     * @param oldStatus
     * @param isBuy
     */
	private void setColorfulView(TextView changeView,float newestPrice,float oldPrice,int oldStatus,Boolean isBuy){
		// Works like setArrowImage but for text colour; on equal prices the colour matches the old
		// status instead of turning gray.
		if(newestPrice > oldPrice){
			changeView.setTextColor(MTConst.RED);
			// Reassigns the parameter so that the branch taken (rise, fall or unchanged) yields
			// the status stored below.
			oldStatus = STATUS_UP;
		}else if(newestPrice < oldPrice){
			changeView.setTextColor(MTConst.GREEN);
			oldStatus = STATUS_DOWN;
		}else{
			//没有变化,显示原来的颜色
			if(oldStatus == STATUS_FLAT_OR_FORSTIN)
				changeView.setTextColor(MTConst.SIMPLE_WHITE);
			else if(oldStatus == STATUS_UP)
				changeView.setTextColor(MTConst.RED);
			else if(oldStatus == STATUS_DOWN)
				changeView.setTextColor(MTConst.GREEN);
		}
		
		// The flag chooses which shared field receives the status, since getView reads the buy and
		// sell statuses separately.
		if(isBuy){
			mBuyPriceStatus = oldStatus;		
		}else{
			mSalePriceStatus = oldStatus;
		}
		changeView.setText(String.format("%.2f", newestPrice));
	}
	
	/**
	 * 更新顶部跌幅泣血涨跌颜色以及背景颜色
	 * @param changeView
	 * @param newestPrice
	 */
	private void setColorfulRateView(TextView changeView,float newestPrice){
		// Sign picks the colour: a positive rate is red, a negative one green, zero neutral.
		if(newestPrice>0){
			changeView.setTextColor(MTConst.RED);
		}else if(newestPrice < 0){
			changeView.setTextColor(MTConst.GREEN);
		}else{
			changeView.setTextColor(MTConst.SIMPLE_WHITE);
		}
		// Example: 0.0123 shows as "1.23%" in red; -0.005 shows as "-0.50%" in green.
		newestPrice = newestPrice *100;
		changeView.setText(String.format("%.2f", newestPrice) + "%");
	}
	
	  /**
     * 顶部背景颜色更新
     * @param changeView
     * @param newestPrice
     */
    private void setColorfulLineView(View changeView,float newestPrice){
        // Zero counts as a rise here, so an unchanged tile gets a red bar even though
        // setColorfulRateView gives it neutral text.
        if (newestPrice >= 0) {//涨
        	changeView.setBackgroundColor(MTConst.RED);
        } else if (newestPrice < 0) {//跌
        	changeView.setBackgroundColor(MTConst.GREEN);
        } 
    }

    @SuppressLint("HandlerLeak")
	public class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == UPDATE_UI){
			    // Invalidation makes the list rebind its visible rows, which runs the per-code
			    // comparison in getView again.
			    mSpotListAdapter.notifyDataSetInvalidated();//更新底部items
			    setTitleFourData();//更新顶部盘面
			}
			super.handleMessage(msg);
		}
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // The detail lists cover the whole quote list in display order, so the tapped position
	    // selects the same quote in the detail screen.
	    setupIntentList(mNewestBohaiData);
		Intent intent = new Intent(mSelf, MTDetailActivity.class);
		MTCacheStock cacheStock = MTCacheStock.getInstance();
        // The shared cache is cleared before every launch, so the detail screen sees only this
        // tap's data.
        cacheStock.clear();
        cacheStock.setIndex(position);
        cacheStock.setIdList(mSpotIDList);
		cacheStock.setMarketIdList(mSpotMarketIDList);
        cacheStock.setNameList(mSpotNameList);
        startActivity(intent);
	}
	
	/**
	 * 设置IntentList
	 * @param spotList
	 */
	private void setupIntentList(List<MTQuotationBohaiInfo> spotList) {
	    // The lists are null until setupViews runs; then nothing is rebuilt.
	    if(mSpotIDList == null || mSpotMarketIDList == null)
	        return;
	    
		int listSize = spotList.size();
		mSpotIDList.clear();
		mSpotMarketIDList.clear();
		mSpotNameList.clear();
		for(int i=0;i<listSize;i++){
		    MTQuotationBohaiInfo mtQuotationBohaiInfo = spotList.get(i);
		    String name = mtQuotationBohaiInfo.getName();
		    String code = mtQuotationBohaiInfo.getCode();
		    mSpotNameList.add(name);
			mSpotIDList.add(code);//代码
			// Every quote is given market id 200.
			mSpotMarketIDList.add(200);
		}
	}
	
	//开启点击时间
	@Override
	public boolean isDisable() {
		// Always reports false to the base fragment.
		return false;
	}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mSelf, MTDetailActivity.class);
        MTCacheStock cacheStock = MTCacheStock.getInstance();
        cacheStock.clear();
        // The tile index 0 to 3 matches the order setupTitleIntentList builds: first, second,
        // second to last, last.
        switch (v.getId()) {
        case R.id.left_spot_one:
            setupTitleIntentList(mNewestBohaiData);
            cacheStock.setIndex(0);
            break;
        case R.id.left_spot_two:
            setupTitleIntentList(mNewestBohaiData);
            cacheStock.setIndex(1);
            break;
        case R.id.right_spot_one:
            setupTitleIntentList(mNewestBohaiData);
            cacheStock.setIndex(2);
            break;
        case R.id.right_spot_two:
            setupTitleIntentList(mNewestBohaiData);
            cacheStock.setIndex(3);
            break;
        default:
            break;
        }
        // Runs for every view id; the default branch leaves the lists as set by the last call that
        // filled them.
        cacheStock.setIdList(mSpotIDList);
        cacheStock.setMarketIdList(mSpotMarketIDList);
        cacheStock.setNameList(mSpotNameList);
        startActivity(intent);
    }
    
    /**
     * 设置IntentList
     * @param spotList
     */
    private void setupTitleIntentList(List<MTQuotationBohaiInfo> spotList) {
        if(mSpotIDList == null || mSpotMarketIDList == null)
            return;
        
        // A null list counts as empty, which leaves all three lists cleared.
        int listSize = spotList == null ? 0 : spotList.size();
        mSpotIDList.clear();
        mSpotMarketIDList.clear();
        mSpotNameList.clear();
        // Fewer than four quotes leaves the lists empty, although the panel itself fills tiles
        // from two quotes on.
        if(listSize >= 4){
            for(int i=0;i<TOP_PLATE_COUNT;i++){
                MTQuotationBohaiInfo mtQuotationBohaiInfo;
                switch (i) {
                case 0:
                    mtQuotationBohaiInfo = spotList.get(i);//获取第1个元素
                    break;
                case 1:
                    mtQuotationBohaiInfo = spotList.get(i);//获取第2个元素
                    break;
                case 2:
                    mtQuotationBohaiInfo = spotList.get(spotList.size()-2);//获取倒数第二个元素
                    break;
                case 3:
                    mtQuotationBohaiInfo = spotList.get(spotList.size()-1);//获取最后一个元素
                    break;
                default:
                    mtQuotationBohaiInfo = null;
                    break;
                }
                String name = mtQuotationBohaiInfo.getName();
                String code = mtQuotationBohaiInfo.getCode();
                mSpotNameList.add(name);
                mSpotIDList.add(code);//代码

                // Same market id as in setupIntentList, keeping the three lists equal in length.
                mSpotMarketIDList.add(200);
            }
        }
    }
}
