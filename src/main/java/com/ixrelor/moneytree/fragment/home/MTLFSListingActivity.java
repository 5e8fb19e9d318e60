/*
 * Shows a two-tab ranking screen: one list of individual stocks and one of stock blocks, each
 * loaded page by page from a server and sortable descending or ascending. The sort direction is
 * stored as a Boolean tag on the sort row, where true means "desc", and every fetch reads that
 * tag. Each tab keeps one cache list per direction and a display list that its adapter reads.
 * Switching tabs or toggling direction copies a non-empty cache into the display list and fetches
 * only when that cache is empty. Network callbacks fill the caches, refresh the adapter and stop
 * the list's refresh and load-more indicators.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.ResponeGetModel;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortStockListActivity;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MTLFSListingActivity extends MTActivity implements View.OnClickListener {

	private FragmentHeadView mFragmentHeadView;
	private  TextView mLFSSortTitle;
	private  TextView mBanLfsTitle;
	private  TextView mTimes ;
	private  TextView mHints;
	private  ImageView mSortIcon;
	private  LinearLayout mSortLinear;
	
	private XListView mlfsListView;
	private XListView mBanListView;
	
	/**
	 * Per-direction caches for the stock tab: mUpLFSUseList holds rows fetched in ascending order
	 * and mDownSUseList rows fetched descending. Any refresh clears both, so afterwards only the
	 * current direction's cache is filled, and toggling direction triggers a new fetch.
	 */
	private List<MarketStock> mUpLFSUseList = new ArrayList<MarketStock>();
	private List<MarketStock> mDownSUseList = new ArrayList<MarketStock>();
	
	/**
	 * Display list for the stock adapter. It holds either a copy of one direction's cache or the
	 * pages appended alongside it, and its size is the offset of the next load-more request.
	 */
	private List<MarketStock> mLFSUseList = new ArrayList<MarketStock>();
	
	
	/**
	 * Block-tab counterparts of the three stock lists above, used the same way by getBKLFSdata and
	 * the block adapter.
	 */
	private List<StockBlock> mDownLFSBan = new ArrayList<StockBlock>();
	private List<StockBlock> mUpLFSBan = new ArrayList<StockBlock>();
	private List<StockBlock> mBanUseList = new ArrayList<StockBlock>();
	
	private BaseAdapter mLfsAdapter;
	private BaseAdapter mBanLfsAdapter;
	
	public final static int LFS_DATAS = 0;
	public final static int LFS_BAN_DATAS = 1;
	
	/**
	 * Decides which tab's lists the direction toggle in onClick reloads.
	 */
	private int LFS = LFS_DATAS; //0表示个股  1表示板块
	
	/**
	 * A response shorter than this is treated as the last page, and the load-more footer is
	 * hidden.
	 */
	private final int resultCount=15; //一次获取十五条个股
	private final int resultBKCount=12;//一次获取十二条板块

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfs_listing);
        
        // setupView must run first because it sets the sort row's tag to true, and getLFSdata
        // unboxes that tag. The first load is a descending refresh of the stock tab.
        setupView();
        getLFSdata(true);
    }

	private void setupView() {
		
		mFragmentHeadView = (FragmentHeadView) findViewById(R.id.lfs_listing_header);
		mFragmentHeadView.headMidText(getResources().getString(R.string.string_lfs));
		// The back image finishes the activity and applies a slide-out animation.
		mFragmentHeadView.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MTLFSListingActivity.this.finish();
				overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
			}
		});
		
		mLFSSortTitle = (TextView) findViewById(R.id.lfs_sort);
		mLFSSortTitle.setOnClickListener(this);
		
		mBanLfsTitle = (TextView) findViewById(R.id.lfs_ban_sort);
		mBanLfsTitle.setOnClickListener(this);
		
		mTimes  = (TextView) findViewById(R.id.lfs_time);
		// The date is formatted once, in the default locale and time zone, and is not updated
		// while the screen stays open.
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdr = new SimpleDateFormat(format);
		String format2 = sdr.format(new Date());
		mTimes.setText(format2);
		
		mHints = (TextView) findViewById(R.id.lfs_sort_hint);
		mHints.setText(MTStringFilter.getChipDays());
		
		mSortIcon = (ImageView) findViewById(R.id.lfs_sort_icon);
		mSortLinear = (LinearLayout) findViewById(R.id.lfs_sort_linear);
		// The initial direction is descending, which matches the stock tab being the default tab
		// in LFS.
		mSortLinear.setTag(true);
		mSortLinear.setOnClickListener(this);
		
		initXListView();
		initListViewItemClick();
	}

	/**
	 * 初始化 listView
	 */
	private void initXListView(){
		
		mlfsListView = (XListView) findViewById(R.id.lfs_listview);
		mLfsAdapter = new lfsAdapter(MTLFSListingActivity.this);
		mlfsListView.setAdapter(mLfsAdapter);
		
		mBanListView = (XListView) findViewById(R.id.lfsban_listview);
		mBanLfsAdapter = new lfsBanAdapter(MTLFSListingActivity.this);
		mBanListView.setAdapter(mBanLfsAdapter);
		
		// Pull-to-refresh restarts at offset 0 and replaces the list. Load-more appends the next
		// page after the rows already shown.
		mlfsListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getLFSdata(true);
			}
			@Override
			public void onLoadMore() {
				getLFSdata(false);
			}
		});
		
		mBanListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getBKLFSdata(true);
			}
			@Override
			public void onLoadMore() {
				getBKLFSdata(false);
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		// Switching tabs resets the direction to descending, so the descending cache is shown, or
		// fetched if it is empty. The hidden tab's lists are kept, so switching back needs no
		// reload while its descending cache is filled.
		case R.id.lfs_sort:
			LFS = LFS_DATAS; //个股
			mSortLinear.setTag(true);
			mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_down_icon));
			
			clickTitle(mLFSSortTitle);
			mlfsListView.setVisibility(View.VISIBLE);
			mBanListView.setVisibility(View.GONE);
			
			if(mDownSUseList.size() > 0){
				mLFSUseList.clear();
				mLFSUseList.addAll(mDownSUseList);
				mLfsAdapter.notifyDataSetChanged();
			}else{
				getLFSdata(true);
			}
			break;
		case R.id.lfs_ban_sort:

			LFS = LFS_BAN_DATAS;  //板块
			mSortLinear.setTag(true);
			mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_down_icon));
			
			clickTitle(mBanLfsTitle);	
			mlfsListView.setVisibility(View.GONE);
			mBanListView.setVisibility(View.VISIBLE);
			
			if(mDownLFSBan.size() > 0){
				mBanUseList.clear();
				mBanUseList.addAll(mDownLFSBan);
				mBanLfsAdapter.notifyDataSetChanged();
			}else{
				getBKLFSdata(true);
			}
			
			break;
			
		case R.id.lfs_sort_linear: 
			// The tag holds the direction currently shown. A true tag therefore flips to
			// ascending, and a false tag flips back to descending.
			boolean isDown = (boolean) v.getTag();
			if(isDown){
				v.setTag(!isDown);
				mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_up_icon));
				switch(LFS){
				case LFS_DATAS:
					// The tag has already been flipped, so a fetch started here reads the new
					// direction.
					if(mUpLFSUseList.size() > 0){
						mLFSUseList.clear();
						mLFSUseList.addAll(mUpLFSUseList);
						mLfsAdapter.notifyDataSetChanged();
					}else{
						getLFSdata(true);
					}
					
					break;
				case LFS_BAN_DATAS:
					if(mUpLFSBan.size() > 0){
						mBanUseList.clear();
						mBanUseList.addAll(mUpLFSBan);
						mBanLfsAdapter.notifyDataSetChanged();
					}else{
						getBKLFSdata(true);
					}
					break;
				}
				
			}else{
				v.setTag(!isDown);
				mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_down_icon));
				switch(LFS){
				case LFS_DATAS:
					if(mDownSUseList.size() > 0){
						mLFSUseList.clear();
						mLFSUseList.addAll(mDownSUseList);
						mLfsAdapter.notifyDataSetChanged();
					}else{
						getLFSdata(true);
					}
					break;
				case LFS_BAN_DATAS:
					if(mDownLFSBan.size() > 0){
						mBanUseList.clear();
						mBanUseList.addAll(mDownLFSBan);
						mBanLfsAdapter.notifyDataSetChanged();
					}else{
						getBKLFSdata(true);
					}
					break;
				}
				
			}

			break;
		}
		
	}
	
	/**
	 * Writes the value with two decimals and sets a red background for zero or positive values and
	 * a green one for negative values. For example, 0.0 is red and -0.01 is green.
	 */
	public void setTvBg(TextView mTextView,float value){
		mTextView.setText(MTStringFilter.float2String(value, 2,true,true));
		if(value >= 0){
			mTextView.setBackgroundColor(getResources().getColor(R.color.chart_group_red));
		}else{
			mTextView.setBackgroundColor(getResources().getColor(R.color.detail_green));
		}
	}
	
	/**
	 * Applies the same sign rule as setTvBg, but to the text colour, which is resolved through the
	 * application context.
	 */
	public void setTvColor(TextView mTextView,float value){
		mTextView.setText(MTStringFilter.float2String(value, 2, true,true));
		if(value >= 0){
			mTextView.setTextColor(ContextCompat.getColor(MTMoneyTreeApplication.getAppContext(), R.color.chart_group_red));
		}else{
			mTextView.setTextColor(ContextCompat.getColor(MTMoneyTreeApplication.getAppContext(), R.color.detail_green));
		}
	}
	
	/**
	 * Resets both tab titles to the normal colour and weight, then makes the given title bold.
	 * Tapping the same tab twice leaves it highlighted.
	 */
	public void clickTitle(TextView v){
		mLFSSortTitle.setTextColor(getResources().getColor(R.color.search_lhzh));
		mLFSSortTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBanLfsTitle.setTextColor(getResources().getColor(R.color.search_lhzh));
		mBanLfsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		v.setTextColor(getResources().getColor(R.color.plate_name));
		v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	
	/**
	 * Reads mLFSUseList directly. getItem and getItemId return fixed values because the click
	 * handlers index the lists themselves.
	 */
	public class lfsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public lfsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mLFSUseList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the view-holder pattern: a row is inflated, sized by AutoUtils and has its
			// child views cached in its tag only when no recycled view is passed in.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_lfs_sortitem,
						null);
				
				holder.linear = (LinearLayout) convertView.findViewById(R.id.lfs_item_bg);
				holder.name = (TextView) convertView.findViewById(R.id.lfs_item_stock_name);
				holder.code = (TextView) convertView.findViewById(R.id.lfs_item_stock_code);
				holder.price = (TextView) convertView.findViewById(R.id.lfs_item_price);
				holder.zdf = (TextView) convertView.findViewById(R.id.lfs_item_zdf);
				holder.lfsValue = (TextView) convertView.findViewById(R.id.lfs_item_lfs_value);
				convertView.setTag(holder);

				AutoUtils.autoSize(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			MarketStock stock = mLFSUseList.get(position);
			
			// The row background comes from the stock's own colour object. lfsValue shows getSdl()
			// unscaled with "%" appended, unlike the block adapter, which divides it by 100.
			holder.linear.setBackgroundColor(stock.getStockColors().getColors());
			holder.name.setText(stock.getScodename());
			holder.code.setText(stock.getScode());
			
			holder.price.setText(MTStringFilter.float2String(stock.getAtrade().floatValue(),2,false));
			holder.zdf.setText(stock.getAtradechangevalueStr());
			holder.lfsValue.setText(stock.getSdl()+"%");
			
			return convertView;
		}

		public final class ViewHolder {
			public LinearLayout linear;
			public TextView name;
			public TextView code;
			public TextView price;
			public TextView zdf;
			public TextView lfsValue;
		}
	}
	
	
	public class lfsBanAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public lfsBanAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mBanUseList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_lfsban_sortitem,
						null);
				
				holder.name = (TextView) convertView.findViewById(R.id.lfsban_item_name);
				holder.zdf = (TextView) convertView.findViewById(R.id.lfsban_item_zdf);
				holder.lfsValue = (TextView) convertView.findViewById(R.id.lfsban_item_lfs_value);
				convertView.setTag(holder);

				AutoUtils.autoSize(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			StockBlock data = mBanUseList.get(position);
			
			holder.name.setText(data.getBname());
			// setTvBg colours the background by the sign of the rate. The next line then writes
			// the formatted rate text again.
			setTvBg(holder.zdf, data.getAtraderate());
			holder.zdf.setText(MTStringFilter.float2String(data.getAtraderate().floatValue(),2,true,true));
			// sdl is divided by 100 before formatting, so a value of 250 is shown from 2.5. The
			// text is red when that value is zero or positive and green when it is negative.
			setTvColor(holder.lfsValue, data.getSdl()/100f);
			
			return convertView;
		}

		public final class ViewHolder {
			public TextView name;
			public TextView zdf;
			public TextView lfsValue;
		}
	}
	
	
	private void initListViewItemClick(){
		
		mlfsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Data rows start at position 1 in these list views. Position 0 and positions past
				// the list size are ignored, and position - 1 is the index into the list. For
				// example, tapping position 3 opens the row at index 2.
				if (position<=0||position>mLFSUseList.size()) {
					return;
				} else {
					final ArrayList<String> scodes=new ArrayList<String>();
					final ArrayList<String> snames=new ArrayList<String>();
					final ArrayList<Integer> smarketids=new ArrayList<Integer>();
					// The shared cache is cleared and refilled with the codes, names and market
					// ids of every loaded row in display order, plus the tapped index. The intent
					// carries no extras, so this cache is the only way the selection is passed on.
					MTCacheStock mCacheStock=MTCacheStock.getInstance();
					mCacheStock.clear();
					for (int i=0;i<mLFSUseList.size();i++) {
						MarketStock stock=mLFSUseList.get(i);
						snames.add(stock.getScodename());
						scodes.add(stock.getScode());
						smarketids.add(stock.getMarketID());
					}
					mCacheStock.setIdList(scodes);
					mCacheStock.setMarketIdList(smarketids);
					mCacheStock.setNameList(snames);
					mCacheStock.setIndex(position-1);
					
					Intent intent = new Intent(MTLFSListingActivity.this,MTDetailActivity.class);
					startActivity(intent);
					
				}
			}
		});
		
		mBanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position<=0||position>mBanUseList.size()) {
					return;
				} else {
					
					StockBlock lfsban = mBanUseList.get(position-1);
					// The code joins the block code and the market id with a dot, so code "A" with
					// market 2 gives "A.2". It is sent with the block name and the BKXQ content
					// ordinal.
					String code = lfsban.getBcode()+"."+lfsban.getMarketID();
					String bname = lfsban.getBname(); 
					
					Intent intent = new Intent(MTLFSListingActivity.this,SortStockListActivity.class);
					intent.putExtra(SortListActivity.SORT_LIST_CONTENT, SortListActivity.SortListContent.BKXQ.ordinal());
					intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR1, code);
					intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR2, bname);
					startActivity(intent);
				}
				
			}
		});

	}
	
	
	/**
	 * Fetches one page of stocks. A refresh starts at offset 0; load-more starts at the display
	 * list's size and ends resultCount later, so with 30 rows shown it requests 30 to 45.
	 */
	private void  getLFSdata(final boolean isRefresh){
		LinearLayout ln = (LinearLayout) findViewById(R.id.lfs_sort_linear);
		// The direction is captured when the request is made. A response that arrives after the
		// user toggles to the other direction is discarded.
		final boolean isDown = (boolean) ln.getTag();
		int curPage;
		if(isRefresh){
			curPage = 0;
		}else{
			curPage = mLFSUseList.size();
		}
		NetHelper.getGetDataModel(MapParamsHelper.getFLSMaps(MTStringFilter.getChipAuth(),isDown ? "desc":"asc",curPage,curPage+resultCount), "tbdp/stock/product/customstock",new HttpCallBack<ResponeGetModel>(){
			@Override
			public void onSuccess(ResponeGetModel r) {
				if(isDown != (boolean) mSortLinear.getTag()){
					mlfsListView.stopRefresh();
					mlfsListView.stopLoadMore();
					return;
				}
				// A refresh empties both direction caches as well as the display list, so the
				// other direction's rows are dropped too.
				if(isRefresh){
					mDownSUseList.clear();
					mUpLFSUseList.clear();
					mLFSUseList.clear();
					mlfsListView.stopRefresh();
				}
				List<MarketStock> mStockTemp = r.getCustomstock();
				// New rows go into the current direction's cache and into the display list, so the
				// cache mirrors everything loaded in that direction.
				if(isDown){
					mDownSUseList.addAll(mStockTemp);
					mLFSUseList.addAll(mStockTemp);
				}else{
					mUpLFSUseList.addAll(mStockTemp);
					mLFSUseList.addAll(mStockTemp);
				}
				mLfsAdapter.notifyDataSetChanged();
				if(r.getCustomstock().size() < resultCount){
					mlfsListView.stopLoadMore();
					mlfsListView.disLoadFooter();
				}else{
					mlfsListView.showLoadFooter();
				}
			}
			@Override
			public void onFailure(String r) {
				// On failure the lists stay unchanged; only the indicators are stopped, so the
				// user can retry.
				mlfsListView.stopRefresh();
				mlfsListView.stopLoadMore();
			}
		},this);
		
	}
	
	/**
	 * Works like getLFSdata but uses the block endpoint, the block lists and resultBKCount. For
	 * example, 12 blocks shown means a request for 12 to 24.
	 */
	private void getBKLFSdata(final boolean isRefresh){
		LinearLayout ln = (LinearLayout) findViewById(R.id.lfs_sort_linear);
		final boolean isDown = (boolean) ln.getTag();
		int curPage;
		if(isRefresh){
			curPage = 0;
		}else{
			curPage = mBanUseList.size();
		}
		NetHelper.getGetDataModel(MapParamsHelper.getFLSMaps(MTStringFilter.getChipAuth(),isDown ? "desc":"asc",curPage,curPage+resultBKCount), "tbdp/stock/base/stock_block",new HttpCallBack<ResponeGetModel>(){
			@Override
			public void onSuccess(ResponeGetModel r) {
				// A stale-direction response still stops both indicators before it is discarded,
				// so the list does not keep spinning.
				if(isDown != (boolean) mSortLinear.getTag()){
					mBanListView.stopRefresh();
					mBanListView.stopLoadMore();
					return;
				}
				if(isRefresh){
					mDownLFSBan.clear();
					mUpLFSBan.clear();
					mBanUseList.clear();
					mBanListView.stopRefresh();
				}
				List<StockBlock> mStockTemp = r.getStock_block();
				if(isDown){
					mDownLFSBan.addAll(mStockTemp);
					mBanUseList.addAll(mStockTemp);
				}else{
					mUpLFSBan.addAll(mStockTemp);
					mBanUseList.addAll(mStockTemp);
				}
				mBanLfsAdapter.notifyDataSetChanged();
				if(r.getStock_block().size() < resultBKCount){
					mBanListView.stopLoadMore();
					mBanListView.disLoadFooter();
				}else{
					mBanListView.showLoadFooter();
				}
			}
			@Override
			public void onFailure(String r) {
				mBanListView.stopRefresh();
				mBanListView.stopLoadMore();
			}
		},this);
		
	}
	
}
