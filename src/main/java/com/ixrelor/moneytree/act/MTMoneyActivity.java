/*
 * Screen that only sets the activity_money layout when it is created, adding nothing else to
 * MTActivity.
 */
package com.ixrelor.moneytree.act;

import android.os.Bundle;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;

public class MTMoneyActivity extends MTActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
	}

}
