/*
 * An activity whose only work on creation is to set the share SDK's global redirect URL; it sets
 * no layout.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.Config;

public class WBShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.REDIRECT_URL = "http://XXXX.com";
    }
}
