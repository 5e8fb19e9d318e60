/*
 * Base for the DAO classes: keeps the caller's Context and the shared MTDataModels instance
 * obtained from it.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.Context;

import com.ixrelor.moneytree.database.MTDataModels;

public abstract class MTDAO {
	
	protected Context mContext;
  	protected MTDataModels mDataModels;
  	
	public MTDAO(Context context) {
		mContext = context;
		mDataModels = MTDataModels.getInstance(context);
	}
	
}
