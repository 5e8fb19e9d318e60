/*
 * Lists a user's purchase records in a RecyclerView, one row layout per record, showing the order
 * number, package name, date and amount. A pay status of "1" marks the order paid: the row shows
 * the paid label, a one-color amount and the compact button. Any other status shows the unpaid
 * label, a two-color amount and the pay button. One click listener serves four views of the row
 * and dispatches on view id. The content area or title opens StudyCenterActivity, the pay button
 * calls openPayClass with this record, and the compact button calls goToAgreementH5.
 */
package com.ixrelor.moneytree.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.StudyCenterActivity;
import com.ixrelor.moneytree.act.utils.SpanUtils;
import com.ixrelor.moneytree.bean.UserBuyRecordBean;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

public class UserOrderListAdapter extends MultiRecycleTypesAdapter<UserBuyRecordBean>{

	@Override
	public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_order, parent, false);
		return new FrameViewHolder(view,viewType);
	}

	@Override
	protected void fillData(FrameViewHolder holder,int position, final UserBuyRecordBean data, int viewType) {


		holder.setText(R.id.tv_item_user_order_number,"订单编号："+data.getSn())
				.setText(R.id.tv_item_user_order_title,data.getPackage_name())
				.setText(R.id.tv_item_user_order_time,"日期    "+data.getDateTime());
		// The constant is on the left, so a null status falls into the unpaid branch instead of
		// throwing.
		if("1".equals(data.getPay_status())){//已支付
			holder.setText(R.id.tv_item_user_order_operate, "已支付")
					.setText(R.id.tv_item_user_order_price,new SpanUtils().append("金额   ¥"+data.getMoney())
							.setForegroundColor(HelperUtil.getResColor(R.color.col_999999))
							.create())
					.setVisible(R.id.rl_item_user_order_btn_pay, false)
					.setVisible(R.id.rl_item_user_order_btn_compact, true);

		}else{
			holder.setText(R.id.tv_item_user_order_operate, "待支付")
					.setText(R.id.tv_item_user_order_price,new SpanUtils().append("金额   ")
							.setForegroundColor(HelperUtil.getResColor(R.color.col_999999))
							.append("¥"+data.getMoney())
							.setForegroundColor(HelperUtil.getResColor(R.color.col_EB3434))
							.create())
					.setVisible(R.id.rl_item_user_order_btn_pay, true)
					.setVisible(R.id.rl_item_user_order_btn_compact, false);

		}
		// The title color comes from a selected-state ColorStateList, so it changes with the
		// view's selected state, not on bind.
		holder.getTextView(R.id.tv_item_user_order_title).setTextColor(SelectorUtil.getColorStateListSelected(
				0xff333333,0xff3c7de8));
		// Both buttons get the same outlined shape. Only one of them is visible at a time.
		holder.getView(R.id.rl_item_user_order_btn_pay).setBackground(SelectorUtil.getShape(0,
				DensityUtil.dip2px(holder.getMContxt(),2), 1, HelperUtil.getResColor(R.color.col_EB3434)));
		holder.getView(R.id.rl_item_user_order_btn_compact).setBackground(SelectorUtil.getShape(0,
				DensityUtil.dip2px(holder.getMContxt(),2), 1, HelperUtil.getResColor(R.color.col_EB3434)));
		holder.getView(R.id.rl_item_user_order_content).setBackground(SelectorUtil.getShape(Color.WHITE,
				DensityUtil.dip2px(holder.getMContxt(),6), 0, 0));



		// A new listener per bind captures this row's record, and switching on the view id lets
		// one instance serve all four views.
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					// The content area and title fall through to the same action.
					case R.id.rl_item_user_order_content:
					case R.id.tv_item_user_order_title:
						ContextHelper.getRequiredActivity(v.getContext()).startAct(StudyCenterActivity.class);
						break;
					case R.id.rl_item_user_order_btn_pay:
						HelperUtil.openPayClass(ContextHelper.getRequiredActivity(v.getContext()), data);
						break;
					case R.id.rl_item_user_order_btn_compact:
						HelperUtil.goToAgreementH5(v, data);
						break;
						default:break;
				}
			}
		};
		// All four views are wired on every bind, including the hidden button, so the listener is
		// in place whichever button is shown.
		holder.setClickListener(R.id.rl_item_user_order_btn_compact,listener)
				.setClickListener(R.id.rl_item_user_order_btn_pay,listener)
				.setClickListener(R.id.rl_item_user_order_content,listener)
				.setClickListener(R.id.tv_item_user_order_title,listener);

	}

}
