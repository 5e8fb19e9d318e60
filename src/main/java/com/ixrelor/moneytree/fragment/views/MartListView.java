/*
 * A ListView that keeps the BaseAdapter given to it, so callers can get it back as a BaseAdapter
 * through getBaseAdapter.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class MartListView extends ListView {

	private BaseAdapter adapter;

	public MartListView(Context context) {
		super(context);
		
	}
	
	public MartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MartListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	/**
	 * This overload catches only arguments typed as BaseAdapter; one passed as a plain ListAdapter
	 * goes to ListView's own setAdapter and is not stored.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}
	
	
	public BaseAdapter getBaseAdapter() {
		return adapter;
	}

}
