/*
 * Shows a paged list of buy records in a pull-to-refresh recycler view. init_View sets up the
 * header and sends both the refresh and the load-more listeners to getUserOrderRecord. init_Data
 * must run after it, because it uses mOrderLv to attach the adapter and the empty view before it
 * fires the first refresh. The field fromStart holds the offset shared between requests. A refresh
 * fetches from offset 0 and replaces the list, while load-more fetches from fromStart and appends
 * the results.
 */
package com.ixrelor.moneytree.act;

import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.adapter.UserOrderListAdapter;
import com.ixrelor.moneytree.bean.UserBuyRecordBean;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameRefreshListener;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;

import java.util.List;

/**
 * @Description 我的订单Activity
 */
public class MyOrderActivity extends FrameActivity {
	private PtrRefreshRecyclerView mOrderLv;
	/**
	 * This is the offset of the next page to fetch, and it grows by each response's size; two
	 * pages of 10 give 20.
	 */
	private int fromStart = 0;
	private UserOrderListAdapter orderListAdapter;

	@Override
	protected void init_View() {
		setContentView(R.layout.activity_my_order);
		FragmentHeadView head_mine = (FragmentHeadView) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.head_view_my_order);
		head_mine.addCenterView(getString(R.string.str_user_item_order));
		head_mine.addDefaultLeftView();
		mOrderLv = (PtrRefreshRecyclerView) findViewById(R.id.lv_my_order);
		mOrderLv.setOnLoadMoreListener(new PtrRefreshRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int pageNum, int pageSize) {
				getUserOrderRecord(false);
			}
		});

		mOrderLv.setRefreshCallBackListener(new FrameRefreshListener() {
			@Override
			public void refresh() {
				getUserOrderRecord(true);
			}
		});
	}

	@Override
	protected void init_Data() {
		orderListAdapter = new UserOrderListAdapter();
		mOrderLv.setAdapter(orderListAdapter);
		mOrderLv.setEmptyPreviewView(getEmptyView());
		getUserOrderRecord(true);
	}
	
	public void getUserOrderRecord(final boolean isRefersh){
		// A refresh always asks for offset 0 whatever fromStart holds, while load-more asks from
		// the current fromStart.
		NetHelper.getDataXlcLogin(MapParamsHelper.getBuyRecordMap("/sd/get_user_buy_record.sduds", isRefersh?0:fromStart), "/sd/get_user_buy_record.sduds", new HttpCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				List<UserBuyRecordBean> list = FastJSONParser.getBeanList(t, UserBuyRecordBean.class);
				// A response of fewer than 10 items is treated as the last page. A page of exactly
				// 10 leaves load-more on, so only a later shorter response turns it off.
				if (list.size() < 10) {
					mOrderLv.disableLoadmore();
				} else {
					mOrderLv.enableLoadmore();
				}
				if (isRefersh) {
					mOrderLv.mPtrFrameLayout.refreshComplete();
					orderListAdapter.updateViews(list);
					// The reset comes before the size is added, so a refresh of 10 items leaves
					// fromStart at 10 instead of the old offset plus 10.
					fromStart = 0;
				} else {
					orderListAdapter.insertRange(list);
				}
				fromStart += list.size();
			}

			@Override
			public void onFailure(String strMsg) {
				ToastUtil.showToast(strMsg);
				// Failure also ends the refresh animation. fromStart is left unchanged, so the
				// next load-more asks for the same offset again.
				mOrderLv.mPtrFrameLayout.refreshComplete();
			}
		}, this);
	}

	/**
	 * Builds the placeholder shown for an empty list: a contact button with a red background
	 * rounded to 3dp, whose clicks go to this activity's onClick.
	 */
	public View getEmptyView() {
		View view = View.inflate(getBaseContext(), R.layout.include_empty_user_order, null);
		TextView textView = ViewBindHelper.getTextView(view, R.id.tv_contact_wx);
		textView.setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434), DensityUtil.dip2px(getApplicationContext(), 3.0F), 0, 0));
		view.findViewById(R.id.tv_contact_wx).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_contact_wx:
				HelperUtil.openWxApplet();
				break;
		}
	}
}
