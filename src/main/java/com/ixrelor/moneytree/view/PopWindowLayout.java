/*
 * Pop-up content view that inflates the pop_listview layout into itself and fills its ListView
 * with the strings passed to the constructor. The context must be an Activity, because init casts
 * it to reach its layout inflater. getListView lets the caller attach item listeners. Each row is
 * inflated from pop_lv_item, skinned once when it is created and rescaled with AutoUtils each time
 * it is bound.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;

import java.util.ArrayList;

public class PopWindowLayout extends LinearLayout {

	private Context mContext;
	private ArrayList<String> datas;
	private ListView mListView;
	public PopWindowLayout(Context context, ArrayList<String> datas) {
		super(context);
		this.datas = datas;
		init(context);
	}
	public PopWindowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi") 
	public PopWindowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		// The cast throws ClassCastException if the view is built with a non-Activity context.
		LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
		View view = inflater.inflate(R.layout.pop_listview, null);
		addView(view);
		mListView = (ListView) view.findViewById(R.id.lv_pop);
		mListView.setAdapter(new ListViewAdapter(mContext, datas));
	}
	public ListView getListView(){
		return mListView;
	}
	
	class ListViewAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private ArrayList<String> list;
		
		public ListViewAdapter(Context context, ArrayList<String> list){
			inflater = LayoutInflater.from(context);
			this.list = list;
		}
		@Override
		public int getCount() {
			// Row count follows the constructor's list.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows get the skin only once; recycled rows keep theirs.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.pop_lv_item, null);
				SkinManager.getInstance().injectSkin(convertView);
			}
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(list.get(position));
			// Runs on every bind, including recycled rows.
			AutoUtils.auto(convertView);
			return convertView;
		}
		
	}
}
