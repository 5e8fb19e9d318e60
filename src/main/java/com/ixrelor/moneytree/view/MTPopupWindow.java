/*
 * Popup window that tells an optional MonitorPW each time dismiss is called on it.
 */
package com.ixrelor.moneytree.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 复写popupwindow拦截删除事件
 * 
 * 
 * */
public class MTPopupWindow extends PopupWindow {

	private MonitorPW mMonitorPW;

	public MTPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}


	/**
	 * 设置监听
	 * @param pw
	 */
	public void setMonitorPW(MonitorPW pw) {
		this.mMonitorPW = pw;
	}

	@Override
	public void dismiss() {
		// The window is closed first and the listener is told afterwards; only the last MonitorPW
		// set is called, and null turns the callback off.
		super.dismiss();
		if (mMonitorPW != null) {
			mMonitorPW.dismiss();
		}
	}


	public interface MonitorPW {

		public void dismiss();
	}
}
