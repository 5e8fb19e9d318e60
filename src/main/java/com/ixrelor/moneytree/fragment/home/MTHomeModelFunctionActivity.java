/*
 * Shows the user's enabled functions in a draggable grid and the functions without permission in a
 * second grid that can be opened and closed. initModel reads the two item lists and the
 * no-permission count from the launching intent, and inserts a fixed "更多功能" placeholder at index
 * NOT_CHANG_ITEM. setupView binds the views and adapters around those lists, so it must run after
 * initModel. A drag reorders mShowFunctionList around the placeholder and saves the resulting id
 * order to preferences under the user id. When the window gains focus, the no-permission adapter
 * is attached, and a one-time guide dialog may be shown over the second cell of the grid.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.my.MTGuideDialog;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.view.DragGridView;
import com.ixrelor.moneytree.view.MTScrollView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页显示已开通的和未开通的功能
 */
public class MTHomeModelFunctionActivity extends MTActivity implements View.OnClickListener {

	/**
	 * 已开通权限的功能 用于给权限说明类传值
	 */
	public static final String VISIBLE = "VISIBLE";
	/**
	 * 未开通权限的功能 用于给权限说明类传值
	 */
	public static final String INVISIBLE = "INVISIBLE";
	/**
	 * 用于给权限说明类传值
	 */
	public static final String NO_PERMISSION_NUM = "NO_PERMISSION_NUM";
	
	/**
	 * Set in onCreate and used as the adapter and user-manager context.
	 */
	private Context mSelf;

	private RelativeLayout mTitleArea;
	private LinearLayout m7TilteLinear;
	private LinearLayout mNoPermissionArea;
	private LinearLayout mCloseArea;
	private LinearLayout mOpenArea;

	private MTHomeGridView mNoPermissionGrid;
	private MTScrollView mScrollView;
	private DragGridView mShowsGrid;

	private LinearLayout mDownNoPermissionLinear;
	private LinearLayout mUpNoPermissionLinear;
	
	private TextView mNoPermissionNumClose;
	private TextView mNoPermissionNumOpen;

	private DispalyGridAdapter mShowsAdapter;
	private DispalyGridAdapter mNoPermissionAdapter;

	private ImageView mBackBtn;

	private float mDistanceOpenClose = 0;
	private MTUserInfoManager mUserInfo = null;
	
	/**
	 * Visible items with the placeholder at index NOT_CHANG_ITEM. The show adapter, the item click
	 * handler and the drag handler all share this one list.
	 */
	private ArrayList<MainmenuItems> mShowFunctionList = new ArrayList<MainmenuItems>();
	
	/**
	 * 没有权限的list(type = disable)
	 */
	private ArrayList<MainmenuItems> mInVisibleFunctionItems = new ArrayList<MainmenuItems>();

	/**
	 * 对界面操作时，不改变位置的项（更多功能）的下标
	 */
	public static final int NOT_CHANG_ITEM = 7;
	/**
	 * 显示对话框的request code
	 */
	public static final int SHOW_REQUEST_CODE = 8; 

	/**
	 * 需要进行显示对话框操作时，返回的标志
	 */
	public static final int RESULT_OK_SHOW = 6; 
	/**
	 * 没有权限的功能个数
	 */
	private int mNoPermissionItems = 0;
	/**
	 * initModel has to come before setupView: the adapter wraps mShowFunctionList, and the labels
	 * print mNoPermissionItems.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MTLog.i("back_model_act",""+System.currentTimeMillis());
		mSelf = this;
		setContentView(R.layout.activity_function_show);
		initModel();
		setupView();
		MTLog.i("back_model_act",""+System.currentTimeMillis());
	}

	@Override
	protected void onPause() {
		mShowsGrid.resoreGridView();
		super.onPause();
	}
	
	/**
	 * The caller must supply both the VISIBLE and INVISIBLE list extras; the count defaults to 0.
	 */
	private void initModel(){
		mUserInfo = getUserInfo();
		Intent intent =getIntent();
		ArrayList<MainmenuItems> items = intent.getParcelableArrayListExtra(VISIBLE);
		mShowFunctionList.clear();
		for(int i = 0;i<items.size();i++){
			// RESULT_OK_SHOW (6) is used here as a list index. Item 6 is copied, then the
			// placeholder is added, so the placeholder lands at index 7. For example, ten input
			// items become eleven, and input item 7 moves to index 8. With seven or fewer input
			// items, no placeholder is added.
			if(RESULT_OK_SHOW == i){
				mShowFunctionList.add(items.get(i));
				MainmenuItems mItem = new MainmenuItems();
				mItem.setName("更多功能");
				mItem.setType("disable");
				mShowFunctionList.add(mItem);
			}else{
				mShowFunctionList.add(items.get(i));
			}
		}
		items = intent.getParcelableArrayListExtra(INVISIBLE);
		mInVisibleFunctionItems.clear();
		mInVisibleFunctionItems.addAll(items);
		mNoPermissionItems = intent.getIntExtra(NO_PERMISSION_NUM, 0);
	}

	public void setupView() {
		mTitleArea = (RelativeLayout) this
				.findViewById(R.id.home_shows_function);
		mScrollView = (MTScrollView) this
				.findViewById(R.id.home_shows_function_sc);
		mBackBtn = (ImageView) this.findViewById(R.id.home_show_back_btn);

		mBackBtn.setOnClickListener(this);

		mOpenArea = (LinearLayout) this
				.findViewById(R.id.home_settingmore_linear_down);

		mNoPermissionNumOpen = (TextView) this
				.findViewById(R.id.more_nopermission_hint_down);
		mNoPermissionNumOpen.setText("未开通权限(" + mNoPermissionItems
				+ ")");
		mNoPermissionNumOpen.setTextColor(getResources().getColor(
				R.color.home_balck_sub_title1));
		mNoPermissionNumOpen.setTag("skin:" + "home_balck_sub_title1"
				+ ":textColor");
		mDownNoPermissionLinear = (LinearLayout) this
				.findViewById(R.id.down_more_btn);
		mDownNoPermissionLinear.setOnClickListener(this);

		mCloseArea = (LinearLayout) this
				.findViewById(R.id.home_settingmore_linear_up);

		mNoPermissionNumClose = (TextView) this
				.findViewById(R.id.more_nopermission_hint_up);
		mNoPermissionNumClose.setText("未开通权限(" + mNoPermissionItems
				+ ")");
		mNoPermissionNumClose.setTextColor(getResources().getColor(
				R.color.home_balck_sub_title1));
		mNoPermissionNumClose.setTag("skin:" + "home_balck_sub_title1"
				+ ":textColor");
		mUpNoPermissionLinear = (LinearLayout) this
				.findViewById(R.id.up_more_btn);
		mUpNoPermissionLinear.setOnClickListener(this);

		mNoPermissionArea = (LinearLayout) this
				.findViewById(R.id.no_permission_area);
		m7TilteLinear = (LinearLayout) this
				.findViewById(R.id.home_shows_7title_linear);

		mShowsGrid = (DragGridView) this.findViewById(R.id.gv_functions);
		// Tells the drag grid which position (7) is fixed.
		int[] mInts = {NOT_CHANG_ITEM};
		mShowsGrid.setmInts(mInts);
		
		mShowsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// “更多功能”占位项不响应点击
				if (position != NOT_CHANG_ITEM) {
					MainMenu.getInstance().openFunction(
							MTHomeModelFunctionActivity.this,
							mShowFunctionList.get(position));

				}
			}

		});
		mShowsAdapter = new DispalyGridAdapter(mSelf, DispalyGridAdapter.NORMAL, mShowFunctionList,true);
		mShowsAdapter.setCanClick(true);
		mShowsGrid.setAdapter(mShowsAdapter);
		// Bubbles the dragged item from `from` to `to` with adjacent swaps, jumping over index 7
		// so the placeholder never moves. Trace for from=5, to=9: swap 5↔6; at i=6 swap 6↔8 and
		// skip i=7; then swap 8↔9. The item ends at 9, and set(to, temp) writes the same item
		// there again.
		mShowsGrid.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				MainmenuItems temp = mShowFunctionList.get(from);
				// 移动时跳过固定的第7项
				if (from < to) {
					for (int i = from; i < to; i++) {
						if (i == 6) {
							Collections.swap(mShowFunctionList, i, i + 2);
							i++;
						} else {
							Collections.swap(mShowFunctionList, i, i + 1);
						}
					}
				} else if (from > to) {
					// Mirror case, trace for from=9, to=5: swap 9↔8; at i=8 swap 8↔6 and skip i=7;
					// then swap 6↔5.
					for (int i = from; i > to; i--) {
						if (i == 8) {
							Collections.swap(mShowFunctionList, i, i - 2);
							i--;
						} else {
							Collections.swap(mShowFunctionList, i, i - 1);
						}
					}
				}
				mShowFunctionList.set(to, temp);
				
				// Joins the ids of every entry except index 7 with commas, e.g. "3,1,5,…". Index 0
				// is never skipped, so no leading comma is written.
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < mShowFunctionList.size(); i++) {
					if (i != NOT_CHANG_ITEM) {
						int mInteger = mShowFunctionList.get(i).getId();
						if (i == 0) {
							stringBuffer
									.append(String.valueOf(mInteger));

						} else {
							stringBuffer.append("," + String.valueOf(mInteger));
							
						}
					}
				}
				// Guests share the single preference key "YOUKE_ID"; logged-in users get their own
				// key.
				String userId = MTUserInfoManager.getInstance(
						MTHomeModelFunctionActivity.this).haveLogined() == false ? "YOUKE_ID"
						: MTUserInfoManager.getInstance(
								MTHomeModelFunctionActivity.this).getUserId();
				SavePreferenceUtil.save(getApplicationContext(), userId, stringBuffer.toString());
				// The list was changed in place, so the adapter only needs a refresh.
				mShowsAdapter.notifyDataSetChanged();
			}

			// Scrolling is blocked while a drag is in progress (flag true) and allowed again
			// afterwards; both branches pass !flag.
			@Override
			public void isWorking(boolean flag) {
				if (flag) {
					mScrollView.setCanScroll(!flag);
				} else {
					mScrollView.setCanScroll(!flag);
				}
			}
		});

		mNoPermissionGrid = (MTHomeGridView) this
				.findViewById(R.id.home_shows_nopermission);
		mNoPermissionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				MainmenuItems item = mInVisibleFunctionItems.get(position);
				// Entries that are null or are named 空的标志 ignore the tap.
				if (item == null || item.getName().equals("空的标志")) {
					return;
				}
				int permission_id = item.getId();
				// 把权限id传给功能说明页面
				Intent intent = new Intent(MTHomeModelFunctionActivity.this,
						MTFunctionDescription.class);
				intent.putExtra("permission_id", permission_id);
				startActivity(intent);
				overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			}
		});
		// Built here but attached only in onWindowFocusChanged, the first time that method runs.
		mNoPermissionAdapter = new DispalyGridAdapter(mSelf, DispalyGridAdapter.NORMAL,
				mInVisibleFunctionItems,false);
		
	}

	/**
	 * 获取用户个人信息的对象
	 * 
	 * @return
	 */
	private MTUserInfoManager getUserInfo() {
		if (mUserInfo == null) {
			return MTUserInfoManager.getInstance(mSelf);
		}
		return mUserInfo;
	}

	/**
	 * Returns the login state, or false when no manager is available.
	 */
	private boolean getLightType() {
		mUserInfo = getUserInfo();
		if (mUserInfo != null) {
			return mUserInfo.haveLogined();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backLastActivity() {
		finish();
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.home_show_back_btn:
			backLastActivity();
			break;
		// Opening the permission list shrinks the draggable grid to a height of GP(1200), swaps
		// the open/close bars and shows the second grid.
		case R.id.down_more_btn:
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) mShowsGrid.getLayoutParams();
			para.height = MTMyActivity.GP(1200);
			mShowsGrid.setLayoutParams(para);
			mShowsGrid.invalidate();

			mOpenArea.setVisibility(View.GONE);
			mCloseArea.setVisibility(View.VISIBLE);
			mNoPermissionGrid.setVisibility(View.VISIBLE);
			break;
		// Closing reverses this and restores a grid height of GP(1400).
		case R.id.up_more_btn:
			mOpenArea.setVisibility(View.VISIBLE);
			mCloseArea.setVisibility(View.GONE);
			mNoPermissionGrid.setVisibility(View.GONE);

			para = (LinearLayout.LayoutParams) mShowsGrid.getLayoutParams();
			para.height = MTMyActivity.GP(1400);
			mShowsGrid.setLayoutParams(para);
			mShowsGrid.invalidate();
			break;
		default:
			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Attaching the adapter here rather than in setupView means it is attached at most once,
		// after the window first gets focus.
		if (mNoPermissionGrid.getAdapter() == null) {
			mNoPermissionGrid.setAdapter(mNoPermissionAdapter);
		}
		
		// Both guide flags read true until their dialogs are dismissed. If either flag is false,
		// the check is turned off for good. The first guide is started only when both flags are
		// true and no first dialog exists yet.
		if(isFirstGuide){
			boolean dialog1Show = SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "MORE_FUNCTION1");
			boolean dialog2Show = SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "MORE_FUNCTION2");
			if(!dialog2Show || !dialog1Show){
				isFirstGuide = false;
			}
			if(dialog1Show && dialog2Show && mDialog1==null){
				isFirstGuide = false;
				startFirstGuide();
			}
		}
	}
	/**
	 * Guide dialogs are created lazily and reused across calls.
	 */
	MTGuideDialog mDialog1;
	MTGuideDialog mDialog2;
	View mView;
	/**
	 * Cleared once the focus check has decided whether to show the guide.
	 */
	boolean isFirstGuide = true;
	
	/**
	 * Needs more than two grid children; the highlighted view is child 1, the second cell.
	 */
	@SuppressLint("NewApi")
	public void startFirstGuide(){
		if(mShowsGrid.getChildCount()>2){
			mView = mShowsGrid.getChildAt(1);
		}else {
			return;
		}
		if(mView == null){
			return;
		}
		int[] location = new int[2];
		mView.getLocationOnScreen(location);
		// Converts the screen y into a y measured below the status bar, which all the placements
		// below use.
		location[1] = location[1] - ScreenUtils.getStatusBarHeight(this);
		mView.setDrawingCacheEnabled(true);
		// The drawing cache is copied before caching is switched off. The crop height is four
		// fifths of the cell height minus GP(6).
		Bitmap bMap = Bitmap.createBitmap(mView.getDrawingCache());// 按照现模区的截图
		int bMapHeight = (mView.getHeight()/5)*4 - MTMyActivity.GP(6);
		Bitmap bMap1 = createCircleImage(bMap, mView.getWidth(), bMapHeight);
		mView.setDrawingCacheEnabled(false);
		
		if(mDialog1 == null){
			mDialog1 = new MTGuideDialog(this,R.style.guideDialog);
		}
		// Tapping the background records the MORE_FUNCTION1 flag as false, so the guide is not
		// offered again, and then closes the dialog.
		mDialog1.setBgClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SavePreferenceUtil.save(getApplicationContext(), "MORE_FUNCTION1",false);
				mDialog1.cancel();
			}
		});
		ImageView img_0 = new ImageView(this);
		img_0.setImageBitmap(bMap1);
		int mTop  = location[1];
		mDialog1.setView(img_0, location[0], mTop, null);
		
		ImageView img_3 = new ImageView(this);
		RelativeLayout.LayoutParams lParams_3 = new RelativeLayout.LayoutParams(MTMyActivity.GP(143), MTMyActivity.GP(156));
		img_3.setLayoutParams(lParams_3);
		img_3.setBackground(getResources().getDrawable(R.drawable.more_function_shou1));
		// The hand image is placed GP(125) right of the cell and GP(146) below its top.
		mDialog1.setView(img_3, location[0]+MTMyActivity.GP(125), location[1]+MTMyActivity.GP(146), lParams_3);
		
		ImageView img_1 = new ImageView(this);
		RelativeLayout.LayoutParams lParams_1 = new RelativeLayout.LayoutParams(MTMyActivity.GP(950), MTMyActivity.GP(53));
		img_1.setLayoutParams(lParams_1);
		img_1.setBackground(getResources().getDrawable(R.drawable.more_function_text1));
		// The text goes under the hand: hand offset GP(146) plus hand height GP(156) plus a GP(35)
		// gap.
		mTop = mTop+MTMyActivity.GP(146)+MTMyActivity.GP(156)+MTMyActivity.GP(35);
		mDialog1.setView(img_1, MTMyActivity.GP(65), mTop, lParams_1);
		
		ImageView img_2 = new ImageView(this);
		RelativeLayout.LayoutParams lParams_2 = new RelativeLayout.LayoutParams(MTMyActivity.GP(312), MTMyActivity.GP(102));
		img_2.setLayoutParams(lParams_2);
		img_2.setBackground(getResources().getDrawable(R.drawable.guide_realize));
		// The button sits GP(53) (the text height) plus GP(260) below the text top.
		mDialog1.setView(img_2, MTMyActivity.GP(384), mTop+MTMyActivity.GP(53)+MTMyActivity.GP(260), lParams_2);
		
		mDialog1.show();
	}
	
	/**
	 * Builds the same kind of guide for the no-permission area, with the hint images stacked above
	 * the area instead of below it.
	 */
	@SuppressLint("NewApi")
	public void startSecondGuide(){
		int[] location = new int[2];
		mNoPermissionArea.getLocationOnScreen(location);
		int mHeight = mNoPermissionArea.getHeight();
		location[1] = location[1] - ScreenUtils.getStatusBarHeight(this);
		mNoPermissionArea.setDrawingCacheEnabled(true);
		Display display = getWindowManager().getDefaultDisplay();
		int mWidth = display.getWidth(); 
		int screenHeight = display.getHeight();
		// The snapshot height is limited to what fits on screen. For example, screen height 1920,
		// adjusted y 1500, status bar 60: 360 pixels are available, so an area 900 tall is cropped
		// to 360.
		int bMapHeight = (mHeight > (screenHeight-location[1]-ScreenUtils.getStatusBarHeight(this))) ?
				screenHeight-location[1]-ScreenUtils.getStatusBarHeight(this) : mHeight;
		// The crop starts at x 0 and uses the full display width.
		Bitmap bMap = Bitmap.createBitmap(mNoPermissionArea.getDrawingCache(), 0, 0, mWidth, bMapHeight);// 按照现模区的截图
		mNoPermissionArea.setDrawingCacheEnabled(false);
		
		if(mDialog2 == null){
			mDialog2 = new MTGuideDialog(this,R.style.guideDialog);
		}
		// Dismissing this dialog records MORE_FUNCTION2 as false.
		mDialog2.setBgClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SavePreferenceUtil.save(getApplicationContext(), "MORE_FUNCTION2",false);
				mDialog2.cancel();
			}
		});
		ImageView img_0 = new ImageView(this);
		img_0.setImageBitmap(bMap);
		int mTop  = location[1];
		mDialog2.setView(img_0, location[0], mTop, null);
		
		ImageView img_3 = new ImageView(this);
		RelativeLayout.LayoutParams lParams_3 = new RelativeLayout.LayoutParams(MTMyActivity.GP(95), MTMyActivity.GP(97));
		img_3.setLayoutParams(lParams_3);
		img_3.setBackground(getResources().getDrawable(R.drawable.more_function_shou2));
		// The hand sits above the area: its height GP(97) plus a GP(30) gap above the area's top.
		mDialog2.setView(img_3, location[0]+MTMyActivity.GP(834), location[1]-MTMyActivity.GP(97)-MTMyActivity.GP(30), lParams_3);
		
		ImageView img_1 = new ImageView(this);
		RelativeLayout.LayoutParams lParams_1 = new RelativeLayout.LayoutParams(MTMyActivity.GP(710), MTMyActivity.GP(53));
		img_1.setLayoutParams(lParams_1);
		img_1.setBackground(getResources().getDrawable(R.drawable.more_function_text2));
		// The text top is further up, by GP(95)+GP(30)+GP(53)+GP(35) from the area's top.
		mTop = location[1]-MTMyActivity.GP(95)-MTMyActivity.GP(30)-MTMyActivity.GP(53)-MTMyActivity.GP(35);
		mDialog2.setView(img_1, MTMyActivity.GP(185), mTop, lParams_1);
		
		ImageView img_2 = new ImageView(this);
		RelativeLayout.LayoutParams lParams_2 = new RelativeLayout.LayoutParams(MTMyActivity.GP(312), MTMyActivity.GP(102));
		img_2.setLayoutParams(lParams_2);
		img_2.setBackground(getResources().getDrawable(R.drawable.guide_realize));
		// The button goes above the text: its height GP(102) plus a GP(260) gap.
		mDialog2.setView(img_2, MTMyActivity.GP(384), mTop-MTMyActivity.GP(102)-MTMyActivity.GP(260), lParams_2);
		
		mDialog2.show();
	}
	
	/**
	 * Returns a w×h bitmap holding only a round cut of the source's top-left region. An opaque
	 * disk of radius h/2 is drawn at the centre. SRC_IN then keeps source pixels only where that
	 * disk is, and everything else stays transparent. For example, w=300 and h=200 give a disk
	 * centred at (150,100) with radius 100.
	 */
	private Bitmap createCircleImage(Bitmap source, int w, int h) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(w / 2, h / 2, h / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}
}
