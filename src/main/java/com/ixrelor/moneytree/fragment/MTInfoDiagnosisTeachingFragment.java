/*
 * Inflates the diagnosis teaching layout once and keeps it in mContentView. When the view is
 * created again, the kept view is detached from its old parent and returned. setupViews is empty,
 * so the layout shows just as it is inflated.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;

public class MTInfoDiagnosisTeachingFragment extends MTBaseFragment{
	private Activity mSelf;
	private View mContentView;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mContentView == null){
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.info_diagnosis_teaching_fragment, null);
			setupViews();
		}else{
			removeFromParent(mContentView);
		}
		return mContentView;
	}
	
	private void setupViews() {
		
	}
}
