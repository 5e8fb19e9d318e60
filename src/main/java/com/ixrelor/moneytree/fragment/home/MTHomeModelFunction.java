/*
 * Activity that shows function modules in two grids. The "show" list passed in by the caller fills
 * the top grid, and the "all" list fills a second grid that the down and up buttons reveal and
 * hide. Both adapters are built in setupView after initModel has cached the user info, and the
 * login state decides whether icons are drawn lit or grayed. Leaving by the back button or the
 * back key returns both lists with RESULT_OK_SHOW, and a result for SHOW_REQUEST_CODE can replace
 * them before that.
 */
package com.ixrelor.moneytree.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;

import java.util.ArrayList;

/**
 * 首页模块-查看更多所有功能
 */
@Deprecated
public class MTHomeModelFunction extends Activity implements OnClickListener {
	private Context mSelf;
	/**
	 * Paired with RESULT_OK_SETTING in onActivityResult; results for other request codes are ignored
	 * here.
	 */
	public static final int SHOW_REQUEST_CODE = 8;
	public static final int RESULT_OK_SHOW = 6; // 返回首页
	private MTHomeGridView mShowsGrid; // 显示栏顶部的7个功能图标
	private DispalyGridAdapter mShowsAdapter; // 顶部7个图标的适配器
	private ArrayList<MainmenuItems> mShowFunctionList; // 显示功能栏的所有功能模块
	private ArrayList<MainmenuItems> mAllFunctionItems; // 所有的功能模块

	private RelativeLayout mTitleArea; // 功能显示栏整个标题区域
	private ImageView mBackBtn; // 返回
	private LinearLayout mDownNoPermissionLinear; // 下拉显示没有开通权限的模块
	private TextView mNoPermissionNumOpen; // 没有开通显示的数字
	private LinearLayout mUpNoPermissionLinear; // 上拉
	private TextView mNoPermissionNumClose; // 没有开通显示的数字
	private LinearLayout m7TilteLinear; // 顶部7个模块标题的灰色区域

	private LinearLayout mOpenArea; // “上拉”居中位置
	private LinearLayout mCloseArea; // “下拉”靠上位置

	private MTHomeGridView mNoPermissionGrid;
	private DispalyGridAdapter mNoPermissionAdapter;

	private ScrollView mScrollView;
	
	/**
	 * Pixels between the collapsed toggle's top and the bottom of the grey title strip, recomputed
	 * on each expand.
	 */
	private float mDistanceOpenClose = 0;
	

	private MTUserInfoManager mUserInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelf = this;
		setContentView(R.layout.activity_function_show);
		Intent preIntent = getIntent();
		// Either list is null if the caller omitted that extra, and the adapters then receive
		// null.
		mShowFunctionList = preIntent
				.getParcelableArrayListExtra("show");
		mAllFunctionItems = preIntent
				.getParcelableArrayListExtra("all");
		// initModel runs first so that getLightType below finds the manager already cached instead
		// of fetching it again.
		initModel();
		setupView();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initModel() {
		mUserInfo = getUserInfo();
	}

	/**
	 * 控件初始化
	 */
	@SuppressWarnings("unchecked")
	public void setupView() {
		mTitleArea = (RelativeLayout) findViewById(R.id.home_shows_function);
		mScrollView = (ScrollView) findViewById(R.id.home_shows_function_sc);
		
		mBackBtn = (ImageView) findViewById(R.id.home_show_back_btn);
		mBackBtn.setOnClickListener(this);

		// 未开通本券商权限的模块
		mOpenArea = (LinearLayout) findViewById(R.id.home_settingmore_linear_down);
		mNoPermissionNumOpen = (TextView) findViewById(R.id.more_nopermission_hint_down);
		mDownNoPermissionLinear = (LinearLayout) findViewById(R.id.down_more_btn);
		mDownNoPermissionLinear.setOnClickListener(this);

		mCloseArea = (LinearLayout) findViewById(R.id.home_settingmore_linear_up);
		mNoPermissionNumClose = (TextView) findViewById(R.id.more_nopermission_hint_up);
		mUpNoPermissionLinear = (LinearLayout) findViewById(R.id.up_more_btn);
		mUpNoPermissionLinear.setOnClickListener(this);

		m7TilteLinear = (LinearLayout) findViewById(R.id.home_shows_7title_linear);

		mShowsGrid = (MTHomeGridView) findViewById(R.id.home_shows_grid);
		mShowsAdapter = new DispalyGridAdapter(mSelf, DispalyGridAdapter.NORMAL, mShowFunctionList,
				getLightType());
		mShowsGrid.setAdapter(mShowsAdapter);

		mNoPermissionGrid = (MTHomeGridView) findViewById(R.id.home_shows_nopermission);
		// Both grids use NORMAL mode and the same lit or grayed state, taken from the login state
		// at setup time.
		mNoPermissionAdapter = new DispalyGridAdapter(mSelf, DispalyGridAdapter.NORMAL,
				mAllFunctionItems, getLightType());
		mNoPermissionGrid.setAdapter(mNoPermissionAdapter);

	}


	/**
	 * Returns the cached manager when set, otherwise the singleton; it does not store the result
	 * itself.
	 */
	private MTUserInfoManager getUserInfo() {
		if (mUserInfo == null) {
			return MTUserInfoManager.getInstance(mSelf);
		} else {
			return mUserInfo;
		}
	}

	/**
	 * @return 顶部功能展示灰显还是亮显 true--亮显 false--灰显
	 */
	private boolean getLightType() {
		// The manager is stored here so later calls skip the lookup; with no manager at all, the
		// icons are grayed.
		mUserInfo = getUserInfo();
		if (mUserInfo != null) {
			return mUserInfo.haveLogined();
		} else {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only SHOW_REQUEST_CODE with RESULT_OK_SETTING triggers a refresh, and only the top
		// grid adapter gets the new show list.
		if (SHOW_REQUEST_CODE == requestCode && MTHomeModelSetting.RESULT_OK_SETTING == resultCode) {
			mShowFunctionList = data
					.getParcelableArrayListExtra("show");
			// Kept so that backLastActivity hands the updated all list back to the caller.
			mAllFunctionItems = data
					.getParcelableArrayListExtra("all");
			mShowsAdapter.setmDatas(mShowFunctionList);
			mShowsAdapter.notifyDataSetChanged();
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through backLastActivity so the caller still gets both lists; the
		// default back handling then runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns both current lists, possibly replaced by onActivityResult, to the caller under
	 * RESULT_OK_SHOW and closes with a slide-right animation.
	 */
	private void backLastActivity() {
		Intent preIntent = new Intent(MTHomeModelFunction.this,
				MTMyActivity.class);
		preIntent.putParcelableArrayListExtra(
				"show", mShowFunctionList);
		preIntent.putParcelableArrayListExtra(
				"all", mAllFunctionItems);
		setResult(RESULT_OK_SHOW, preIntent);
		finish();
		// 出栈动画
		overridePendingTransition(R.anim.come_from_left,
				R.anim.move_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_more_btn:
			// Gap between the collapsed toggle and the bottom of the grey strip below the title
			// bar; for example, a top of 900, a title height of 100 and a strip bottom of 300 give
			// 500.
			mDistanceOpenClose = mOpenArea.getTop() - (mTitleArea.getHeight()+m7TilteLinear.getBottom()) ;
			
			if(mDistanceOpenClose > 0){
				LayoutParams params = (LayoutParams) mCloseArea.getLayoutParams();
				// The cast binds before the division, so 500 becomes a top margin of 166; a zero
				// or negative gap leaves the margin unchanged.
				params.topMargin = (int) mDistanceOpenClose/3; 
			}
			// Swapping the two toggle areas and showing the second grid relayouts the screen,
			// which also applies the new margin.
			mOpenArea.setVisibility(View.GONE);
			mCloseArea.setVisibility(View.VISIBLE);
			mNoPermissionGrid.setVisibility(View.VISIBLE);
			
			break;
		case R.id.up_more_btn:
			// Collapsing restores the first layout but keeps whatever margin the last expand set
			// on the up area.
			mOpenArea.setVisibility(View.VISIBLE);
			mCloseArea.setVisibility(View.GONE);
			mNoPermissionGrid.setVisibility(View.GONE);
			break;
		case R.id.home_show_back_btn:
			backLastActivity();
			break;
		default:
			break;
		}
	}
}
