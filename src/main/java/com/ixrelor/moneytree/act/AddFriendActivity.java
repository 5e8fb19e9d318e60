/*
 * Shows a screen with a header and two text lines whose wording depends on an int extra: type 0
 * shows the study-committee text and any other value shows the head-teacher text. init_Data writes
 * into titleTv and bottomTv, which are only looked up in init_View, so it needs that call to have
 * run first.
 */
package com.ixrelor.moneytree.act;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

/**
 * 添加好友activity
 */
public class AddFriendActivity extends FrameActivity {

	public static final String ER_WEI_MA = "ERWEIMA";
	public static final String Friend_Type = "f_Type";

	ImageView erweima;
	TextView titleTv;
	ImageView titleIv;
	TextView bottomTv;
	private int friendType = 0;//0为学委，其他为班主任

	@Override
	protected void init_View() {
		super.init_View();
		setContentView(R.layout.activity_add_friend_layout);
		FragmentHeadView header = (FragmentHeadView) findViewById(R.id.header);
		header.addCenterView(getString(R.string.gold_stocks_qun));
		header.addDefaultLeftView();
		titleTv = (TextView) findViewById(R.id.title_tv);
		bottomTv = (TextView) findViewById(R.id.bottom_tv);
	}

	@Override
	protected void init_Data() {
		Intent intent = getIntent();
		intent.getStringExtra(ER_WEI_MA);
		// Bundle.getInt returns 0 when the key is absent, so a missing type falls into the first
		// branch.
		friendType = intent.getExtras().getInt(Friend_Type);
		if (friendType == 0){
			titleTv.setText("学习、分享、讨论、成大牛");
			bottomTv.setText("打开微信，扫码添加学委");
		}else{
			titleTv.setText("价值信息，课后辅导，测试辅助，贴心陪读");
			bottomTv.setText("打开微信，扫码添加班主任");
		}
	}

	@Override
	public void onClick(View v) {

	}

}
