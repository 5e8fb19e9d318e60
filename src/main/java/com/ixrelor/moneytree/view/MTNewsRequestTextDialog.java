/*
 * Shows the change_text_size radio group as a dialog with the stored text size preselected.
 * Picking a size saves it as 1 to 3 in MTUserInfoManager, passes it as 0 to 2 to the opening
 * MTNewsDetaiRequestActivity, and closes the dialog. A touch outside the group's screen rectangle
 * also closes it.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.MTNewsDetaiRequestActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTNewsRequestTextDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {
	/** 文字设置 */
	private RadioGroup mRadioGroup;
	public final String TAG = "MTChangeTextDialog";
	private Context mContext;
	/**
	 * radio group 坐标位置
	 **/
	private int[] mPosition;
	/**
	 * radio group 宽高
	 **/
	private float mGroupWidth, mGruopHight;

	public MTNewsRequestTextDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		setContentView(R.layout.change_text_size);
		setupViews();
	}

	private void setupViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.change_text_group);

		// Stored values 1, 2 and 3 map to small, middle and big; any other value leaves no button
		// checked.
		switch (MTUserInfoManager.getInstance(mContext).getTextSize()) {
		case 1:
			mRadioGroup.check(R.id.text_small);
			break;
		case 2:
			mRadioGroup.check(R.id.text_middle);
			break;
		case 3:
			mRadioGroup.check(R.id.text_big);
			break;
		default:
			break;
		}
		// Attached after the preset check so preselecting does not run onCheckedChanged, which
		// would save again and dismiss.
		mRadioGroup.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.text_small:
			// The context must be an MTNewsDetaiRequestActivity or the cast throws; it gets the
			// stored value minus one, e.g. middle is saved as 2 and sent as 1.
			MTUserInfoManager.getInstance(mContext).setTextSize(1);
			((MTNewsDetaiRequestActivity) mContext).changeWebText(0);
			break;
		case R.id.text_middle:
			MTUserInfoManager.getInstance(mContext).setTextSize(2);
			((MTNewsDetaiRequestActivity) mContext).changeWebText(1);
			break;
		case R.id.text_big:
			MTUserInfoManager.getInstance(mContext).setTextSize(3);
			((MTNewsDetaiRequestActivity) mContext).changeWebText(2);
			break;
		default:
			break;
		}
		dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX(); // 当前按下的坐标
		float y = event.getRawY();

		// 获得 radio group 的全局坐标及宽高
		if (null == mPosition) {
			// Position and size are measured on the first touch only and cached for every later
			// touch.
			mPosition = new int[2];
			mRadioGroup.getLocationOnScreen(mPosition);
			// 获取 radio group 的宽度
			mGroupWidth = mRadioGroup.getWidth();
			// 获取 radio group 的高度
			mGruopHight = mRadioGroup.getHeight();

		}

		// 如果不在坐标范围内,则关闭对话框
		if (x < mPosition[0] || x > (mPosition[0] + mGroupWidth) || y < mPosition[1]
				|| y > (mPosition[1] + mGruopHight)) {
			// Raw touch coordinates and getLocationOnScreen are both screen based, so a touch left
			// of, right of, above or below the group's rectangle closes the dialog.
			dismiss();
		}
		return super.onTouchEvent(event);
	}
}
