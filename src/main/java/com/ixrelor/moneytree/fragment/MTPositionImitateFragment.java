/*
 * Runs a simulated-position screen made of three panels, login, guide and stock list, and moves
 * between them in response to clicks. The layout is inflated once and reused on later view
 * creations. The login button flips from the login panel to the guide panel with
 * TurnOverViewAnimation, and the start button then shows the stock panel. Adding a position shows
 * the position list and enables the chart button, which switches between list and chart through
 * ScaleToChangeAnimation and swaps its own label. The list is fed by an inner adapter that reuses
 * row views through a tag holder.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.animation.ScaleToChangeAnimation;
import com.ixrelor.moneytree.animation.TurnOverViewAnimation;

public class MTPositionImitateFragment extends MTBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	public final String TAG="MTPositionImitateFragment";
	
	private View mContentView;
	private Activity mSelf;

	private View mLoginView;
	private View mGuideView;
	private View mStockView;
	
	private Button mLoginButton;
	private Button mPositionStartButton;
	private Button mChartButton;
	
	private EditText mPositionNameEditText;
	private View mContainerView;
	private TextView mTotalAssetsTextView;
	private TextView mExpendableTextView;
	private TextView mPastTendaysTextView;
	private View mPositionListTotalView;
	private View mChartListTotalView;
	private ListView mPositionListView;
	private View mStockTileView;
	private View mAddPositionView;
	private TextView mAddButton;
	private View mChartListView;
	private BaseAdapter mPostitonListAdapter;
	
	private TurnOverViewAnimation mTurnOverViewAnimation;
	private ScaleToChangeAnimation mScaleToChangeAnimation;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The root view is kept in a field, so a second onCreateView for the same fragment returns
		// the same tree; it must first be detached from its old parent, because Android refuses to
		// add a view that already has a parent.
		if(mContentView==null){
			mSelf=getActivity();
			// Inflating with a null root skips the parent's layout params, which is why the
			// InflateParams lint warning is suppressed above.
			mContentView=inflater.inflate(R.layout.position_imitate, null);
			setupViews();
		}else{
			removeFromParent(mContentView);
		}
		return mContentView;
	}
	
	private void setupViews(){
		mLoginView=mContentView.findViewById(R.id.position_imitate_login);
		mLoginButton=(Button)mLoginView.findViewById(R.id.login_register);
		mLoginButton.setOnClickListener(this);
		
		mContainerView=mContentView.findViewById(R.id.position_imitate_container);
		mGuideView=mContentView.findViewById(R.id.position_imitate_guide_page);
		mPositionNameEditText=(EditText)mGuideView.findViewById(R.id.position_name);
		mPositionStartButton=(Button)mGuideView.findViewById(R.id.position_start);
		mPositionStartButton.setOnClickListener(this);
		
		mStockView=mContentView.findViewById(R.id.position_imitate_stocks);
		
		mStockTileView=mStockView.findViewById(R.id.position_imitate_stocks_title);
		mTotalAssetsTextView=(TextView)mStockTileView.findViewById(R.id.total_assets);
		mExpendableTextView=(TextView)mStockTileView.findViewById(R.id.expendable_fund);
		mPastTendaysTextView=(TextView)mStockTileView.findViewById(R.id.past_ten_days);
		mChartButton=(Button)mStockTileView.findViewById(R.id.chart_button);
		mChartButton.setOnClickListener(this);
		// The chart button stays inert until the add-position click at the add_position case makes
		// it clickable, so the chart toggle cannot run before a list exists.
		mChartButton.setClickable(false);
		
		mPositionListTotalView=mStockView.findViewById(R.id.position_imitate_stocks_list);
		mPositionListView=(ListView)mPositionListTotalView.findViewById(R.id.position_imitate_list);
		mPostitonListAdapter=new PostitonListAdapter(mSelf);
		mPositionListView.setAdapter(mPostitonListAdapter);
		mPositionListView.setOnItemClickListener(this);
		mChartListTotalView=mStockView.findViewById(R.id.position_imitate_chart_list);
		
		mAddPositionView=mStockView.findViewById(R.id.position_imitate_stocks_add);
		mAddButton=(TextView)mAddPositionView.findViewById(R.id.add_position);
		mAddButton.setOnClickListener(this);
		
		mChartListView=mStockView.findViewById(R.id.chart_list_view_area);
		
		// Both animation helpers take views looked up above, so they must be built last in
		// setupViews.
		mTurnOverViewAnimation=new TurnOverViewAnimation(mContainerView, mLoginView, mGuideView);
		// The scale helper receives the chart area plus the chart list and the position list,
		// which are the two views the chart button alternates between.
		mScaleToChangeAnimation=new ScaleToChangeAnimation(mSelf, mChartListView, mChartListTotalView, mPositionListTotalView);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_register:
			mTurnOverViewAnimation.showContent();
			break;
		case R.id.position_start:
			mLoginView.setVisibility(View.GONE);
			mGuideView.setVisibility(View.GONE);
			mStockView.setVisibility(View.VISIBLE);
			break;
		case R.id.add_position:
			mChartButton.setClickable(true);
			mAddPositionView.setVisibility(View.GONE);
			// The chart list becomes INVISIBLE, not GONE, so it keeps its space. The chart case
			// tests this visibility: right after an add, the first chart tap finds it not VISIBLE,
			// sets the label to string_btn_list and calls gotoScaleView1.
			mChartListTotalView.setVisibility(View.INVISIBLE);
			mPositionListTotalView.setVisibility(View.VISIBLE);
			break;
		case R.id.chart_button:
			// Visibility of the chart list decides the direction: when it is VISIBLE the label
			// becomes string_btn_chart and gotoScaleView2 runs, otherwise the reverse.
			if(mChartListTotalView.getVisibility()==View.VISIBLE){
				mChartButton.setText(R.string.string_btn_chart);
				mScaleToChangeAnimation.gotoScaleView2();
			}else{
				mChartButton.setText(R.string.string_btn_list);
				mScaleToChangeAnimation.gotoScaleView1();
			}
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@SuppressLint("InflateParams")
	class PostitonListAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater mInflater;
		
		public PostitonListAdapter(Context context){
			mContext=context;
			mInflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// The list always shows exactly 20 rows, whatever data exists.
			return 20;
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
			DataHandler dataHandler;
			// A new row inflates the item layout once and stores its child lookups in a holder set
			// as the view tag; a recycled row reads the holder back instead of calling
			// findViewById again.
			if(convertView==null){
				dataHandler=new DataHandler();
				convertView=mInflater.inflate(R.layout.position_imitate_stocks_list_item, null);
				dataHandler.positionName=(TextView)convertView.findViewById(R.id.position_name);
				dataHandler.positionCode=(TextView)convertView.findViewById(R.id.position_code);
				dataHandler.positionIcon=(ImageView)convertView.findViewById(R.id.position_icon);
				dataHandler.cost=(TextView)convertView.findViewById(R.id.position_cost);
				dataHandler.marketValue=(TextView)convertView.findViewById(R.id.position_market_value);
				dataHandler.averageValue=(TextView)convertView.findViewById(R.id.position_average_value);
				dataHandler.hold=(TextView)convertView.findViewById(R.id.position_hold);
				dataHandler.profitLoss=(TextView)convertView.findViewById(R.id.position_profit_and_loss);
				dataHandler.orientation=(TextView)convertView.findViewById(R.id.position_orientation);
				convertView.setTag(dataHandler);
			}else{
				dataHandler=(DataHandler) convertView.getTag();
			}
			return convertView;
		}
		
		/**
		 * Holder for one row's child views, attached to the row with setTag.
		 */
		private class DataHandler{
			public TextView positionName;
			public TextView positionCode;
			public ImageView positionIcon;
			public TextView cost;
			public TextView marketValue;
			public TextView averageValue;
			public TextView hold;
			public TextView profitLoss;
			public TextView orientation;
		}
		
	}
}
