/*
 * Screen for sorting and deleting the user's saved favorite stocks, built in code as a vertical
 * stack: title bar, column header, a drag-sort list that takes the remaining height, and a bottom
 * bar with select-all and delete controls. On create it registers as the sync listener and starts
 * a network sync with a loading dialog; onCompleted fills the list from the saved models. The list
 * view reports moves, deletions and item clicks back here. Moves and deletions are applied to the
 * shared saved model list under mLock. finish uploads that list and unregisters the listener.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.views.DragSortListView;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.skin.SkinEEEView;
import com.ixrelor.moneytree.view.skin.SkinLinearView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSortActivity extends MTActivity implements MTSavedCustomStockUtil.OnSyncFromNetworkListener,
		WidgetsInterface.ISortListChange, FragmentHeadView.onFragmentHeadTouch {
	/**
	 * View ids that headTouch switches on to tell the back button, select-all text and the two
	 * delete controls apart.
	 */
	private final int ID_BACK = 0x1000;
	private final int ID_SELECT_ALL = 0x1001;
	private final int ID_DELETE_NUM = 0x1002;
	private final int ID_DELETE_TEXT = 0x1003;
	private final String TEXT_ALL = "  " + "全选";
	private final String TEXT_CANCEL = "  " + "取消";
	/**
	 * Static, so it outlives this screen: finish sets it false and sRepListener sets it true when
	 * the upload response comes back.
	 */
	public static boolean isCanEdit = true;
	/**
	 * Guards the structural edits to mSavedCustomStockModels made in onDelete and onMoveChange.
	 */
	private final Object mLock = new Object();

	private TextView mTextSelect = null;
	private TextView mTextDel = null;
	private ImageView mImageDel = null;
	private BitmapDrawable mBmpDel = null;
	private BitmapDrawable mBmpDelGray = null;
	private final int TextColor1 = Color.rgb(252, 52, 67);
	private WidgetsInterface.IDragSortListView mList = null;
	/**
	 * One display string per saved model in the same order, built as name + "&" + id in
	 * setSavedData.
	 */
	private ArrayList<String> mListData = new ArrayList<String>();
	private MTSavedCustomStockUtil mSavedCustomStockUtil;
	/**
	 * Null until the first successful sync; while null, saving, deleting and moving do nothing to
	 * the models.
	 */
	private List<MTCustomStockModel> mSavedCustomStockModels = null;
	/**
	 * True while the bottom bar shows the cancel label, meaning every item is checked.
	 */
	private boolean mbIsSelectAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinLinearView en = new SkinLinearView(this);
		en.setOrientation(LinearLayout.VERTICAL);
		FragmentHeadView head = new FragmentHeadView(this);
		head.addCenterView("自选股");
		ImageView image = head.headImag(R.drawable.head_back_gray, true);
		image.setId(ID_BACK);
		head.setOnFragmentHeadTouch(this);
		en.addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(132)));

		int textSize2 = MTMyActivity.GP(40);
		FragmentHeadView centerHead = new FragmentHeadView(this);
		{
			TextView viewLeft = new TextView(this);
			viewLeft.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
			viewLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
			viewLeft.setText("股票");
			centerHead.addLeft(viewLeft, MTMyActivity.GP(44));
		}

		{
			RelativeLayout viewRight = new RelativeLayout(this);
			viewRight.setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			TextView rightText = new TextView(this);
			rightText.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
			rightText.setText("   置顶");
			viewRight.addView(rightText);
			centerHead.addRight(viewRight, params);
		}

		{
			RelativeLayout viewRight = new RelativeLayout(this);
			viewRight.setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			TextView rightText = new TextView(this);
			rightText.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
			rightText.setText("   拖动");
			viewRight.addView(rightText);
			centerHead.addRight(viewRight, params);
		}
		en.addView(centerHead, new LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(108)));
		en.addView(new SkinEEEView(getBaseContext()), new LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(1)));

		mList = new DragSortListView(this);
		mList.setMode(WidgetsInterface.DragSortType.ONE);
		mList.setISortListChange(this);
		// Zero height with weight 1 makes the list fill whatever height the header rows and the
		// bottom bar leave.
		LayoutParams mlistParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mlistParams.weight = 1;
		en.addView((View) mList, mlistParams);
		en.addView(new SkinEEEView(getBaseContext()), new LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(1)));

		FragmentHeadView bottomHead = new FragmentHeadView(this);
		{
			mTextSelect = new TextView(this);
			mTextSelect.setTextColor(ContextHelper.getColorsId(R.color.col_9BA6C1));
			mTextSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTextSelect.setText(TEXT_ALL);
			mTextSelect.setCompoundDrawables(ContextHelper.getResDrawable(R.drawable.icon_circle_unselect), null, null,
					null);
			mTextSelect.setId(ID_SELECT_ALL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = MTMyActivity.GP(46);
			bottomHead.addLeft(mTextSelect, params);
		}

		{
			mBmpDel = MTBitmapUtil.get(this, R.drawable.icon_delete);
			mBmpDelGray = MTBitmapUtil.get(this,R.drawable.icon_delete_gray);
			mImageDel = new ImageView(this);
			// Starts with the gray delete icon because nothing is selected yet; setSelecteState
			// and onItemClicked swap it.
			mImageDel.setBackground(mBmpDelGray);
			mImageDel.setId(ID_DELETE_NUM);
			LayoutParams params = new LayoutParams(MTMyActivity.GP(45), MTMyActivity.GP(56));
			bottomHead.addRight(mImageDel, params);

			mTextDel = new TextView(this);
			mTextDel.setTextColor(TextColor1);
			mTextDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTextDel.setId(ID_DELETE_TEXT);
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.rightMargin = MTMyActivity.GP(50);
			bottomHead.addRight(mTextDel, textParams);
		}

		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(146));
		bottomHead.setOnFragmentHeadTouch(this);
		en.addView(bottomHead, bottomParams);

		// Skin is injected over the whole tree before it becomes the content view.
		SkinManager.getInstance().injectSkin(en);
		setContentView(en);
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(getApplicationContext());
		mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
		// The listener is set before the sync starts so onCompleted or onFail reach this screen;
		// either one closes the loading dialog.
		mSavedCustomStockUtil.syncListFromNetwork();
		showLoadingDialog();
		setCancelable(true);
	}

	/**
	 * Uploads only after the list was loaded; if the sync never completed there is nothing to
	 * send.
	 */
	private void saveUserStockList() {
		if (mSavedCustomStockModels != null) {
			mSavedCustomStockUtil.syncListToRemote(sRepListener);
		}
	}

	@Override
	public void finish() {
		// After the screen closes it uploads the list and unregisters the sync listener, so later
		// sync results no longer call back into this screen; isCanEdit stays false until the
		// upload response arrives.
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.umeng_fb_slide_out_from_right);
		saveUserStockList();
		mSavedCustomStockUtil.removeOnSyncFromNetworkListener();
		isCanEdit = false;
	}

	/**
	 * Static listener for the upload, so its handling does not depend on this screen still being
	 * open. A null result throws MTException. Only keys containing "SyncUserStockList" are
	 * handled, and their code picks the toast: "200" shows success, "990502" shows failure, and
	 * any other code shows the server message. If the response does not parse to a bean, nothing
	 * is shown.
	 */
	public static final OnResponseListener sRepListener = new OnResponseListener() {
		@Override
		public boolean isDisable() {
			return false;
		}

		@Override
		public void onResponse(Object result, String key, boolean flag) {
			// Editing is re-enabled before the null check, so even a failed response that throws
			// clears the lock.
			isCanEdit = true;
			if (result == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String response = (String) result;
			if (key.contains("SyncUserStockList")) {
				MTBaseModel bs = FastJSONParser.getBean(response, MTBaseModel.class);
				if (bs != null) {
					String code = bs.getCode();
					if (code.equals("200")) {
						ToastUtil.showToast("同步自选股成功");
					} else if (code.equals("990502")) {
						ToastUtil.showToast("同步自选股失败");
					} else {
						String msg = bs.getMsg();
						ToastUtil.showToast(msg);
					}
				}
			}
		}
	};

	@Override
	public void onCompleted() {
		dismissLoadingDialog();
		setSavedData();
	}

	@Override
	public void onFail() {
		dismissLoadingDialog();
	}

	/**
	 * Rebuilds the display strings from the saved models; a model named "Foo" with id "123"
	 * becomes "Foo&123". When the list is empty, no adapter is set.
	 */
	private void setSavedData() {
		mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
		mListData.clear();
		for (int i = 0; i < mSavedCustomStockModels.size(); i++) {
			MTCustomStockModel mTCustomStockModel = mSavedCustomStockModels.get(i);
			mListData.add(mTCustomStockModel.getStockName() + "&" + mTCustomStockModel.getStockId());
		}
		if (mListData.size() > 0) {
			mList.setAdapter(mListData, R.drawable.btn_favorite_check, R.drawable.favorite_sort_top,
					R.drawable.favorite_sort_edit);
		}
	}

	/**
	 * true checks all items, shows the cancel label and the selected count, for example "(5)", and
	 * uses the red delete icon; false unchecks all, restores the select-all label, clears the
	 * count and grays the icon.
	 */
	private void setSelecteState(boolean flag) {
		if (flag) {
			mList.setAllItemChecked(true);
			mTextSelect.setText(TEXT_CANCEL);
			mTextSelect.setCompoundDrawables(ContextHelper.getResDrawable(R.drawable.icon_circle_select), null, null,
					null);
			mbIsSelectAll = true;
			mTextDel.setText("(" + mList.getSelectedList().size() + ")");
			mImageDel.setBackground(mBmpDel);
		} else {
			mList.setAllItemChecked(false);
			mTextSelect.setText(TEXT_ALL);
			mTextSelect.setCompoundDrawables(ContextHelper.getResDrawable(R.drawable.icon_circle_unselect), null, null,
					null);
			mbIsSelectAll = false;
			mTextDel.setText("");
			mImageDel.setBackground(mBmpDelGray);
		}
	}

	@Override
	public void onDelete(ArrayList<Integer> mDeleteSelectedList) {
		if (mSavedCustomStockModels != null) {
			List<MTCustomStockModel> deleteModels = new ArrayList<MTCustomStockModel>();
			for (int position : mDeleteSelectedList) {
				deleteModels.add(mSavedCustomStockModels.get(position));
			}
			synchronized (mLock) {
				mSavedCustomStockModels.removeAll(deleteModels);
			}
		}
	}

	@Override
	public void onMoveChange(int from, int to) {
		// The move is applied only while both lists have the same length, so positions from the
		// list view still match the models. Moving from 0 to 2 in [A, B, C] gives [B, C, A].
		if (mSavedCustomStockModels != null && mSavedCustomStockModels.size() == mListData.size()) {
			synchronized (mLock) {
				MTCustomStockModel model = mSavedCustomStockModels.remove(from);
				mSavedCustomStockModels.add(to, model);
			}
		}
	}

	@Override
	public void headTouch(View v, int touch) {
		switch (v.getId()) {
		case ID_BACK:
			finish();
			break;
		case ID_SELECT_ALL:
			// Select-all does nothing on an empty list; otherwise it toggles between checking all
			// and unchecking all.
			if (mListData.size() <= 0) {
				return;
			}
			if (mbIsSelectAll) {
				setSelecteState(false);
			} else {
				setSelecteState(true);
			}
			break;
		case ID_DELETE_NUM:
		case ID_DELETE_TEXT:
			// Delete acts only when at least one item is checked. Afterwards
			// setSelecteState(false) clears the count and grays the icon.
			if (mListData.size() > 0 && mList.getSelectedList().size() > 0) {
				mList.removeSelected();
				setSelecteState(false);
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onItemClicked(int pos) {
		// The state is derived from the current selection count. With 5 items, 5 checked switches
		// to the select-all state. Going from select-all to 4 checked only restores the label and
		// icon, and the items stay checked. 0 checked resets everything.
		int mSelectSize = mList.getSelectedList().size();
		if (mSelectSize > 0) {
			mTextDel.setText("(" + mSelectSize + ")");
			mImageDel.setBackground(mBmpDel);
			if (mSelectSize == mListData.size()) {
				setSelecteState(true);
			} else if (mbIsSelectAll) {
				mbIsSelectAll = false;
				mTextSelect.setText(TEXT_ALL);
				mTextSelect.setCompoundDrawables(ContextHelper.getResDrawable(R.drawable.icon_circle_unselect), null, null,
						null);
			}
		} else {
			mTextDel.setText("");
			setSelecteState(false);
		}
	}
}
