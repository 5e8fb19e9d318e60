/*
 * Lets the user pick which home-menu functions appear on the home page. The "show" and "all" lists
 * arrive in the launching intent and feed three grids. Taps in the shown grid call back into
 * delete and taps in the other grid call back into add, which move items between the two lists and
 * refresh both grids. On the back key the shown order is written to shared preferences and both
 * lists go back to the caller as the activity result.
 */
package com.ixrelor.moneytree.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;

import java.util.ArrayList;

public class MTHomeModelSetting extends Activity implements View.OnClickListener,ModifyData{

	
	private Context mSelf;
	private MTUserInfoManager mUserInfo = null;
	
	private MTHomeGridView mShowGridView;
	private MTHomeGridView mNotShowGridView;
	private MTHomeGridView mNoPermissionGrid;
	
	private BaseAdapter mShowAdapter;
	private BaseAdapter mNotShowAdapter;
	private BaseAdapter mNoPermissionAdapter;
	
	
	public static final String SHARE_PRE_SHOWS_HOME="share_pre_shows_home";
	/**
	 * Items currently on the home page, in display order; add keeps it to at most seven entries.
	 */
	private ArrayList<MainmenuItems> mShowsFunction=new ArrayList<MainmenuItems>();
	/**
	 * Functions not on the home page; backs both the add grid and the no-permission grid.
	 */
	private ArrayList<MainmenuItems> mAllFuncitons=new ArrayList<MainmenuItems>();

	/**
	 * Result code the caller receives along with the updated "show" and "all" lists.
	 */
	public static final int RESULT_OK_SETTING=7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelf = this;
		setContentView(R.layout.activity_function_setting);

		initModel();
		setupView();
		
	}
	private void initModel() {
		
		mUserInfo = getUserInfo();
		getSharedPreferences(SHARE_PRE_SHOWS_HOME, Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// Both extras must be present, since addAll on a null list throws NullPointerException.
		ArrayList<MainmenuItems> show = intent.getParcelableArrayListExtra("show");
		ArrayList<MainmenuItems> all = intent.getParcelableArrayListExtra("all");
		mShowsFunction.addAll(show);
		mAllFuncitons.addAll(all);
	}


	public void setupView(){
		mShowGridView=(MTHomeGridView)findViewById(R.id.home_shows_7title_setting);
		// Each adapter gets the list itself, not a copy, so add and delete only change the lists
		// in place and then notify.
		mShowAdapter= new DispalyGridAdapter(mSelf, DispalyGridAdapter.DELETE, mShowsFunction, getLightType());
		mShowGridView.setAdapter(mShowAdapter);
		((DispalyGridAdapter) mShowAdapter).setInterModifyData(this);
		
		mNotShowGridView=(MTHomeGridView)findViewById(R.id.home_shows_moretitle_setting);
		mNotShowAdapter= new DispalyGridAdapter(mSelf, DispalyGridAdapter.ADD, mAllFuncitons, getLightType());
		mNotShowGridView.setAdapter(mNotShowAdapter);
		((DispalyGridAdapter) mNotShowAdapter).setInterModifyData(this);
		
		mNoPermissionGrid=(MTHomeGridView)findViewById(R.id.home_shows_nopermission_setting);
		// Shares the same list as the add grid, shown in NORMAL mode.
		mNoPermissionAdapter= new DispalyGridAdapter(mSelf, DispalyGridAdapter.NORMAL, mAllFuncitons, getLightType());
		mNoPermissionGrid.setAdapter(mNoPermissionAdapter);
	
		
	}

	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.btn_back){
			finish();
			overridePendingTransition(R.anim.come_from_left,R.anim.move_to_right);
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void add(int position) {//添加到主页
		Log.d("dodo","add position = "+position);
		MainmenuItems item= mAllFuncitons.get(position);
		mAllFuncitons.remove(position);
		
		ArrayList<MainmenuItems> temp=new ArrayList<MainmenuItems>();
		temp.add(item);
		temp.addAll(mShowsFunction);

		//超出数量限制  放到数据 all 里
		ArrayList<MainmenuItems> temp1=new ArrayList<MainmenuItems>();
		// i stays at 7 because remove shifts later items down, so this moves everything past the
		// seventh into temp1. Example: seven shown A–G plus added X gives X,A–F shown and G
		// overflowing.
		for (int i = 7; i < temp.size(); ) {
			temp1.add(temp.get(i));
			temp.remove(i);
		}
		mShowsFunction.clear();
		mShowsFunction.addAll(temp);
		mShowAdapter.notifyDataSetChanged();
		
        ArrayList<MainmenuItems> temp2=new ArrayList<MainmenuItems>();
		// Overflow items are copied in reverse order, then put ahead of the remaining list, so the
		// most recently bumped item ends up last among them.
		for (int i =temp1.size()-1; i > -1; i--) {
			temp2.add(temp1.get(i));
		}temp2.addAll(mAllFuncitons);
		
		mAllFuncitons.clear();
		mAllFuncitons.addAll(temp2);
		mNotShowAdapter.notifyDataSetChanged();
		
		mShowAdapter.notifyDataSetChanged();
		mNotShowAdapter.notifyDataSetChanged();

	}
	@Override
	public void delete(int position) {
		Log.d("dodo","delete position = "+position);
		MainmenuItems item= mShowsFunction.get(position);
		mShowsFunction.remove(position);
		
		((DispalyGridAdapter) mShowAdapter).setmDatas(mShowsFunction);//重新设置下数据源  以达正确显示
		mShowAdapter.notifyDataSetChanged();
				
		ArrayList<MainmenuItems> temp=new ArrayList<MainmenuItems>();
		// The removed item goes to the front of the not-shown list.
		temp.add(item);
		temp.addAll(mAllFuncitons);
		
		mAllFuncitons.clear();
		mAllFuncitons.addAll(temp);
	
		mNotShowAdapter.notifyDataSetChanged();
		
	}
	/**
	 * Returns the cached manager, or else the singleton, without storing it; callers assign the
	 * result to mUserInfo.
	 */
	private MTUserInfoManager getUserInfo() {
		if (mUserInfo == null) {
			return MTUserInfoManager.getInstance(mSelf);
		}
		return mUserInfo;

	}
	/**
	 * True only when a user is logged in; passed to every adapter as its display flag.
	 */
	private boolean getLightType() {
		mUserInfo = getUserInfo();
		if (mUserInfo != null) {
			return mUserInfo.haveLogined();
		} else {
			return false;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Saves and returns the result before the base class handles the back key.
			saveSharedPre();
			backLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void saveSharedPre(){
		SharedPreferences.Editor editor = getSharedPreferences(SHARE_PRE_SHOWS_HOME, Context.MODE_PRIVATE)
				.edit();
		for (int i = 0; i < mShowsFunction.size(); i++) {
			String key = mShowsFunction.get(i).getKey();
			// Keys are the positions "0", "1", … with each item's key as the value.
			editor.putString(String.valueOf(i), key);
		}
		editor.commit();
	}
	private void backLastActivity() {
		Intent intent = new Intent(this, MTHomeModelFunctionActivity.class);
		intent.putParcelableArrayListExtra("show", mShowsFunction);
		intent.putParcelableArrayListExtra("all",mAllFuncitons);
		setResult(RESULT_OK_SETTING,intent);
		finish();

	}
}
