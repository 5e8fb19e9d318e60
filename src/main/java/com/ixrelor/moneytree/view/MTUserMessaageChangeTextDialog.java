/*
 * A text-size picker dialog whose radio group starts on the size stored in MTUserInfoManager.
 * Picking an option saves the new size, tells the hosting MTMessageCenterActivity to resize its
 * web text and closes the dialog. Touches outside the group also close it.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTUserMessaageChangeTextDialog extends Dialog implements
		RadioGroup.OnCheckedChangeListener
{
	private Context mContext;
	public final String TAG = "MTChangeTextDialog";

	private RadioGroup mRadioGroup;

	public MTUserMessaageChangeTextDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		mContext = context;
		setContentView(R.layout.change_text_size);
		setupViews();
	}

	private void setupViews()
	{
		mRadioGroup = (RadioGroup) findViewById(R.id.change_text_group);

		// 1：小 2：中 3：大
		switch (MTUserInfoManager.getInstance(mContext).getTextSize())
		{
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

		// Registered after the initial check so that the preselection does not save, resize or
		// dismiss.
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Stored sizes run 1 to 3 while changeWebText takes 0 to 2, so the value passed is always
		// the stored size minus one. mContext must be that activity or the cast fails.
		if (checkedId == R.id.text_small)
		{
			MTUserInfoManager.getInstance(mContext).setTextSize(1);
			((MTMessageCenterActivity) mContext).changeWebText(0);
		} else if (checkedId == R.id.text_middle)
		{
			MTUserInfoManager.getInstance(mContext).setTextSize(2);
			((MTMessageCenterActivity) mContext).changeWebText(1);
		} else if (checkedId == R.id.text_big)
		{
			MTUserInfoManager.getInstance(mContext).setTextSize(3);
			((MTMessageCenterActivity) mContext).changeWebText(2);
		}

		dismiss();
	}

	private int[] mPosition;

	private float mGroupWidth;

	private float mGruopHight;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getRawX();
		float y = event.getRawY();

		// The group's screen position and size are captured on the first touch and reused, then
		// compared against raw screen coordinates.
		if (mPosition == null)
		{
			mPosition = new int[2];
			mRadioGroup.getLocationOnScreen(mPosition);
			mGroupWidth = mRadioGroup.getWidth();
			mGruopHight = mRadioGroup.getHeight();
		}

		if (x < mPosition[0] || x > (mPosition[0] + mGroupWidth)
				|| y < mPosition[1] || y > mPosition[1] + mGruopHight)
		{
			dismiss();
		}

		return super.onTouchEvent(event);
	}
}
