/*
 * Lets the user choose one of four display themes, two light and two dark. The choice is stored
 * under THEME_KEY in the app_theme preferences and applied through SkinManager. The stored int is
 * also the index of the check mark to show, so onCreate loads the preferences before
 * updateSelectIcon. A click saves the theme, switches the skin, updates the shared AppThemeDatas
 * cache and posts a SkinEvent. The static colour helpers read that cache.
 */
package com.ixrelor.moneytree.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.events.SkinEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ContextHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 股票/基金主题颜色鑫改
 **/

public class MTStockThemeSettingActivity extends MTActivity{
	public static String THEME_KEY = "theme_key";
	private FragmentHeadView mHeader;
	public static final String TITLE = "title";
	/**
	 * Index into mSetlectIcons; it equals the stored theme constant, so it must be in 0..3.
	 */
	private int mSelectIndex = 0;
	private List<TextView> mSetlectIcons = new ArrayList<TextView>();
	private static final int THEME_NUM = 2;
	/**
	 * These values are written to preferences and double as positions in the four-item icon list.
	 */
	public static final int THEME_WRITE_1 = 0;
	public static final int THEME_WRITE_2 = 1;
	public static final int THEME_BLACK_1 = 2;
	public static final int THEME_BLACK_2 = 3;


	public static String APP_THEME = "app_theme";

	private SharedPreferences mSharedPreferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_detail);
		initSharedPreferences();
		setupViews();
		updateSelectIcon();
	}

	private void setupViews() {
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		mHeader.addCenterView(getIntent().getStringExtra(TITLE));
		ImageView ivBack = mHeader.headImag(R.drawable.head_back_gray, true);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSetlectIcons.add((TextView) findViewById(R.id.tv_select1));
		mSetlectIcons.add((TextView) findViewById(R.id.tv_select2));
		mSetlectIcons.add((TextView) findViewById(R.id.tv_select3));
		mSetlectIcons.add((TextView) findViewById(R.id.tv_select4));
	}

	/**
	 * Hides all four check marks, then shows only the one at mSelectIndex.
	 */
	private void updateSelectIcon() {
		for (TextView tv : mSetlectIcons) {
			tv.setVisibility(View.GONE);
		}
		mSetlectIcons.get(mSelectIndex).setVisibility(View.VISIBLE);

	}

	/**
	 * Each branch sets the index equal to the constant it stores and commits it synchronously. The
	 * two light themes pass an empty skin name and the two dark ones pass "night". An id that
	 * matches no case leaves the preferences unchanged but still pushes the current index to the
	 * cache and posts an event.
	 */
	public void onClick(View view) {
		int i = view.getId();
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		switch (i) {
		case R.id.ll_theme_color_one:
			mSelectIndex = 0;
			updateSelectIcon();
			edit.putInt(THEME_KEY, THEME_WRITE_1);
			edit.commit();
			SkinManager.getInstance().changeSkin("");
			break;
		case R.id.ll_theme_color_two:
			mSelectIndex = 1;
			updateSelectIcon();
			edit.putInt(THEME_KEY, THEME_WRITE_2);
			edit.commit();
			SkinManager.getInstance().changeSkin("");
			break;
		case R.id.ll_theme_color_three:
			mSelectIndex = 2;
			updateSelectIcon();
			edit.putInt(THEME_KEY, THEME_BLACK_1);
			edit.commit();
			SkinManager.getInstance().changeSkin("night");
			break;
		case R.id.ll_theme_color_fouth:
			mSelectIndex = 3;
			updateSelectIcon();
			edit.putInt(THEME_KEY, THEME_BLACK_2);
			edit.commit();
			SkinManager.getInstance().changeSkin("night");
			break;
		}
		// Updating the cached value lets getThemeType reflect the new choice without reading the
		// preferences again.
		AppThemeDatas.getInstance(MTStockThemeSettingActivity.this).setmThemeType(mSelectIndex);
		EventBus.getDefault().post(new SkinEvent(mSelectIndex));

	}

	public void initSharedPreferences() {
		mSharedPreferences = getSharedPreferences(APP_THEME, Context.MODE_PRIVATE);
		// Defaults to 0, the first light theme, when nothing has been saved.
		mSelectIndex = mSharedPreferences.getInt(THEME_KEY, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lazily created holder that reads the saved theme from preferences only once, at
	 * construction. Later changes reach it only through setmThemeType.
	 */
	public static class AppThemeDatas{
		private int mThemeType = 0;
		public static AppThemeDatas mInstance;

		private AppThemeDatas(Context context){
			SharedPreferences sp =  context.getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, MODE_PRIVATE);
			mThemeType = sp.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
		}

		public void setmThemeType(int mThemeType) {
			this.mThemeType = mThemeType;
		}

		public int getmThemeType() {
			return mThemeType;
		}

		public static AppThemeDatas getInstance(Context context){
			if(mInstance == null){
				mInstance = new AppThemeDatas(context);
			}
			return mInstance;
		}
	}
	/**
	 * Uses the application context, so it can be called from code that has no activity at hand.
	 */
	public static int getThemeType(){
		return AppThemeDatas.getInstance(MTMoneyTreeApplication.getApplication()).getmThemeType();
	}

	/**
	 * 主题类型为0时返回白色，其余返回黑色
	 **/
	public static int getThemeColor(){
		return getThemeType()==THEME_WRITE_1?Color.WHITE:Color.BLACK;
	}
	public static int getThemeTitleColor(){
		// Only type 0 gets the title_normal colour, and every other type gets white titles. For
		// example, THEME_WRITE_2 (1) gets white titles and, from getThemeColor, a black theme
		// colour.
		return getThemeType()==THEME_WRITE_1?ContextHelper.getColorsId(R.color.title_normal):Color.WHITE;
	}

}
