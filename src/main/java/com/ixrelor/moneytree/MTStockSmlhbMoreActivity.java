/*
 * Shows a detail screen for one stock, titled with the name and ID passed in the launching intent,
 * above a two-row list. Row 0 lists entries from a position list and row 1 lists entries from a
 * sunshine list. On every onResume a loading dialog opens and QuotationAPI.getSMLHB is called with
 * this activity as listener. onResponse then parses the JSON, replaces both lists from the result
 * and notifies the adapter. The adapter rebuilds each row's entry views in code on every getView
 * call, reading the two lists held by the activity.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.PrivatePositionDetail;
import com.ixrelor.moneytree.model.PrivateSunshineDetail;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MTStockSmlhbMoreActivity extends MTActivity implements View.OnClickListener,OnResponseListener{
	
	/**
	 * The activity itself, kept as the Context for resources, the adapter and built views.
	 */
	private Context mSelf;
	private ImageView mImageView;
	
	/**
	 * Keys of the extras a caller must put in the launching intent; initDatas reads all three.
	 */
	public static final String STOCK_ID = "stockID";
	public static final String STOCK_NAME = "stockName";
	public static final String MARKET_ID = "marketID";
	
	private String mStockID;
	private String mStockName;
	private String mMarketID;
	
	private TextView mStockNameTitle;
	private TextView mStockIdTitle;
	
	private ListView mListView = null;
	/**
	 * Fixed row count returned by getCount: one row for the position list and one for the sunshine
	 * list.
	 */
	public static final int LIST_VIEW_SIZE = 2;
	private Resources mResource;
	private MyAdapter mListViewAdapter;
	
	private QuotationAPI mQuotationAPI;
	private MTDataModel mDataModel;
	
	/**
	 * Both lists start empty so the first render shows titles only; onResponse replaces them
	 * wholesale and may set them to null, which the adapter treats as empty.
	 */
	private List<PrivatePositionDetail> mPositionList=new ArrayList<PrivatePositionDetail>();
	private List<PrivateSunshineDetail> mSunshineList=new ArrayList<PrivateSunshineDetail>();
	/**
	 * The percent pattern multiplies by 100 and keeps two decimals, e.g. 0.0512 becomes "5.12%"
	 * and -0.003 becomes "-0.30%".
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00%");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelf = this;
		mResource = mSelf.getResources();
		// Extras are read before setupView so the title views can be filled from them.
		initDatas();
		setContentView(R.layout.stock_smlhb_more);
		setupView();
	}
	
	private void initDatas(){
		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw NullPointerException.
		Bundle bundle = intent.getExtras();
		mStockID = bundle.getString(STOCK_ID);
		mStockName = bundle.getString(STOCK_NAME);
		mMarketID = bundle.getString(MARKET_ID);
	}
	
	private void setupView(){
		mImageView = (ImageView) findViewById(R.id.btn_back);
		mImageView.setOnClickListener(this);
		
		mStockNameTitle = (TextView) findViewById(R.id.stock_name);
		mStockNameTitle.setText(mStockName);
		
		mStockIdTitle = (TextView) findViewById(R.id.stock_id);
		mStockIdTitle.setText(mStockID);
		
		mListView = (ListView) findViewById(R.id.smlhb_list);
		// The adapter is attached before any data arrives, so it first renders both titles with
		// empty areas.
		mListViewAdapter = new MyAdapter(mSelf);
		mListView.setAdapter(mListViewAdapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched again on every resume, including a return from another screen.
		refreshDatas();
	}
	
	private void refreshDatas(){
		// The dialog is closed at the start of onResponse.
		showLoadingDialog();
		// The API object is created once and reused for later refreshes.
		if(mQuotationAPI == null){
			mQuotationAPI = new QuotationAPI();
		}
		mQuotationAPI.getSMLHB(this, mStockID, mStockName, mMarketID);
	}
	
	private void refreshView(){
		// Makes the list call getView for both rows, which rebuild their areas from the current
		// lists.
		mListViewAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is acted on at release: the activity finishes here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the default back handling on press,
			// leaving finish to onKeyUp.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean isDisable() {
		return false;
	}
	
	@Override
	public void onResponse(Object o, String tag,boolean isNetError) {
		super.onResponse(o, tag,isNetError);
		// Dismissed before parsing so the dialog closes even when the response is null or fails to
		// parse.
		dismissLoadingDialog();
		try {
			if (null == o) {
				// Thrown only to reach the catch below, so a null response is just logged.
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String json = (String) o;
			MTLog.d("MTActivityresponse", "json=" + json);
			// Tags not containing "PrivateInfo" are ignored once the dialog is closed.
			if (tag. contains("PrivateInfo")) {
				MTBaseModel bM = FastJSONParser.getBean(json, MTBaseModel.class);
				if(bM!=null){
					// Any code other than "200" leaves the current lists and view unchanged; a
					// null code throws and is caught below.
					if(bM.getCode().equals("200")){
						mDataModel = bM.getResult();
						if (mDataModel != null) {
							mPositionList = mDataModel.getPositionList();
							mSunshineList = mDataModel.getSunshineList();
							refreshView();
						}
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serves two fixed rows whose content comes from the outer activity's lists rather than from
	 * getItem.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		
		public MyAdapter(Context context){
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return LIST_VIEW_SIZE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup group) {
			// Rows are reused, so each add method must clear the area it fills.
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.stock_smlhb_more_list_item, null);
			}

			TextView titleTextView = (TextView) v.findViewById(R.id.partner_lh);
			
			switch (pos) {
			case 0:
				titleTextView.setText("席位龙虎");
				addPartnerView(v);
				break;
			case 1:
				titleTextView.setText("阳光私募");
				addSunshineSm(v);
				break;
			// Reached only if LIST_VIEW_SIZE is raised above 2.
			default:
				titleTextView.setText(" —— —— ");
				addErrorView(v);
				break;
			}
			
			return v;
		}
		
		private void addErrorView(View v){
			LinearLayout area = (LinearLayout) v.findViewById(R.id.add_area);
			TextView errorView = new TextView(mContext);
			errorView.setText("发生了未知错误");
			errorView.setGravity(Gravity.CENTER);
			area.addView(errorView);
			area.setGravity(Gravity.CENTER);
		}
		
		private void addPartnerView(View v){
			LinearLayout area = (LinearLayout) v.findViewById(R.id.add_area);
			// Cleared first so a reused row does not keep the entries of an earlier render.
			area.removeAllViews();
			if(mPositionList==null || mPositionList.size()==0){
				return;
			}
			for(int i=0;i<mPositionList.size();i++){
				area.addView(addPositionView(i));
			}
			
		}
		
		private void addSunshineSm(View v){
			LinearLayout area = (LinearLayout) v.findViewById(R.id.add_area);
			area.removeAllViews();
			if(mSunshineList==null || mSunshineList.size()==0){
				return;
			}
			for(int i=0;i<mSunshineList.size();i++){
				area.addView(addSunshineView(i));
			}
			
		}
		
		/**
		 * Suppresses lint's API-level check for setLayerType and setBackground used below.
		 */
		@SuppressLint("NewApi")
		private LinearLayout addPositionView(int pos){
			LinearLayout layout_vertical = new LinearLayout(mContext);
			layout_vertical.setOrientation(LinearLayout.VERTICAL);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			layout_vertical.setLayoutParams(layoutParams);
			
			TextView title = new TextView(mContext);
			// Numbers entries from 1, e.g. position 0 gives "1.<department>(<pri>)".
			title.setText(String.valueOf(pos+1)+"."+mPositionList.get(pos).getDepartment()+"("+mPositionList.get(pos).getPri()+")");
			title.setTextSize(TITLE_LEVEL2_SIZE);
			title.setTextColor(mContext.getResources().getColor(R.color.white));
			layout_vertical.addView(title);
			
			layout_vertical.addView(addItem(mContext.getResources().getString(R.string.attackTime), mPositionList.get(pos).getEnddate()));
			
			View divide = new View(mContext);
			// Hardware acceleration does not draw dashed strokes of shape drawables, so the
			// divider uses a software layer to show the dashed_line background as dashes.
			divide.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			LayoutParams layoutParams1 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			divide.setLayoutParams(layoutParams1);
			divide.setBackground(mContext.getResources().getDrawable(R.drawable.dashed_line));
			layout_vertical.addView(divide);

			return layout_vertical;
		}
		
		@SuppressLint("NewApi")
		private LinearLayout addSunshineView(int pos){
			LinearLayout layout_vertical = new LinearLayout(mContext);
			layout_vertical.setOrientation(LinearLayout.VERTICAL);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			layout_vertical.setLayoutParams(layoutParams);
			TextView title = new TextView(mContext);
			title.setText(String.valueOf(pos+1)+"."+mSunshineList.get(pos).getPri_name());
			title.setTextSize(TITLE_LEVEL2_SIZE);
			title.setTextColor(mContext.getResources().getColor(R.color.white));
			layout_vertical.addView(title);
			
			layout_vertical.addView(addItem(mContext.getResources().getString(R.string.generralManager), mSunshineList.get(pos).getManager()));
			// The profit and ranking row sits between the manager row and the date row.
			layout_vertical.addView(addSpecialItem(pos));
			layout_vertical.addView(addItem(mContext.getResources().getString(R.string.attackTime), mSunshineList.get(pos).getDate()));
			
			View divide = new View(mContext);
			divide.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			LayoutParams layoutParams1 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			divide.setLayoutParams(layoutParams1);
			divide.setBackground(mContext.getResources().getDrawable(R.drawable.dashed_line));
			layout_vertical.addView(divide);
			
			return layout_vertical;
		}
		
		/**
		 * Builds one label/value row split into two equal halves: grey label on the left, white
		 * value on the right.
		 */
		private LinearLayout addItem(String title,String content){
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			layoutParams.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			layout.setLayoutParams(layoutParams);
			// With a weight sum of 2 and each child weighted 1, each half gets exactly half the
			// width.
			layout.setWeightSum(2f);
			
			TextView itemTitle = new TextView(mContext);
			LayoutParams layoutParams1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
			itemTitle.setLayoutParams(layoutParams1);
			itemTitle.setText(title);
			itemTitle.setTextSize(CONTENT_SIZE);
			itemTitle.setGravity(Gravity.LEFT);
			itemTitle.setTextColor(mContext.getResources().getColor(R.color.sm_more_grad));
			layout.addView(itemTitle);
			
			TextView itemValue = new TextView(mContext);
			LayoutParams layoutParams2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
			itemValue.setLayoutParams(layoutParams1);
			itemValue.setText(content);
			itemValue.setTextSize(CONTENT_SIZE);
			itemValue.setTextColor(mContext.getResources().getColor(R.color.white));
			itemValue.setGravity(Gravity.RIGHT);
			layout.addView(itemValue);
			
			return layout;
		}
		
		/**
		 * Builds the monthly-profit row: left half shows the profit label plus a yellow
		 * "(ranking)" label, right half shows the formatted profit plus the yellow rank in
		 * brackets.
		 */
		private LinearLayout addSpecialItem(int pos){
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			layoutParams.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			layout.setLayoutParams(layoutParams);
			layout.setWeightSum(2f);
			
			LinearLayout title = new LinearLayout(mContext);
			title.setGravity(Gravity.LEFT);
			title.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams layoutParams1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
			layoutParams1.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			layoutParams1.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			title.setLayoutParams(layoutParams1);
			layout.addView(title);
			
			TextView itemTitle1 = new TextView(mContext);
			LayoutParams layoutParams2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemTitle1.setLayoutParams(layoutParams2);
			itemTitle1.setText(mContext.getResources().getString(R.string.profitMonth));
			itemTitle1.setTextSize(CONTENT_SIZE);
			itemTitle1.setTextColor(mContext.getResources().getColor(R.color.sm_more_grad));
			itemTitle1.setGravity(Gravity.LEFT);
			title.addView(itemTitle1);
			
			TextView itemTitle2 = new TextView(mContext);
			LayoutParams layoutParams3 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemTitle2.setLayoutParams(layoutParams3);
			itemTitle2.setText("("+mContext.getResources().getString(R.string.ranking)+")");
			itemTitle2.setTextColor(mContext.getResources().getColor(R.color.sm_more_yellow));
			itemTitle2.setGravity(Gravity.LEFT);
			itemTitle2.setTextSize(CONTENT_SIZE);
			title.addView(itemTitle2);
			
			LinearLayout content = new LinearLayout(mContext);
			content.setGravity(Gravity.RIGHT);
			content.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams layoutParams4 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
			layoutParams4.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			layoutParams4.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			content.setLayoutParams(layoutParams4);
			layout.addView(content);
			
			TextView itemValue1 = new TextView(mContext);
			LayoutParams layoutParams5 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemValue1.setLayoutParams(layoutParams5);
			// A non-numeric profit string makes Float.valueOf throw NumberFormatException out of
			// getView.
			String s = mSunshineList.get(pos).getProfit_mon();
			float f = 0f;
			if(s!=null){
				f = Float.valueOf(s);
				s = mDecimalFormat.format(f);
			}else{
				// A null profit shows blank, and f stays 0 so the colour falls to the non-negative
				// case.
				s = "  ";
			}
			// Non-negative monthly profit is shown in red, losses in green
			if(f>=0){
				itemValue1.setTextColor(mContext.getResources().getColor(R.color.sm_more_red));
			}else{
				itemValue1.setTextColor(mContext.getResources().getColor(R.color.green));
			}
			itemValue1.setText(s);
			itemValue1.setTextSize(CONTENT_SIZE);
			itemValue1.setGravity(Gravity.RIGHT);
			content.addView(itemValue1);
			
			TextView itemValue2 = new TextView(mContext);
			LayoutParams layoutParams6 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemValue2.setLayoutParams(layoutParams6);
			// A null rank is shown as "(  )".
			String rn = "  ";
			if(mSunshineList.get(pos).getRn()!=null){
				rn = mSunshineList.get(pos).getRn();
			}
			itemValue2.setText("("+rn+")");
			itemValue2.setTextColor(mContext.getResources().getColor(R.color.sm_more_yellow));
			itemValue2.setGravity(Gravity.LEFT);
			itemValue2.setTextSize(CONTENT_SIZE);
			content.addView(itemValue2);
			return layout;
		}
		
	}
	/**
	 * setTextSize reads these sizes as sp; MARGIN is in dp and is passed through
	 * DensityUtil.dip2px before use as a margin.
	 */
	static final float TITLE_LEVEL2_SIZE = 18f;
	static final float CONTENT_SIZE = 15f;
	static final float MARGIN = 5f;
}
