/*
 * Shows a web page whose address and header title come from the launching intent's extras, and
 * registers a JavaScript object named Java2JS on it. The back image finishes the activity. The
 * bridge carries the login token only when a token exists and the page host matches the base API
 * host; otherwise the page gets the token-less JsBaseInterface.
 */
package com.ixrelor.moneytree.act.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.BaseWebViewActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;

public class CommonH5Activity extends BaseWebViewActivity {

    public static final String Key_DataConent = "DataKey";

    @Override
    protected void init_View() {
        super.init_View();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // getExtras() must not be null here or in getUrl(); a missing titleView extra falls back
        // to the default text.
        tvTitle.addCenterView(getIntent().getExtras().getString("titleView", "授道"));
        tvTitle.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void init_Data() {
        initJavaScript();
    }

    /**
     * 获取url
     *
     * @return 页面地址
     */
    @Override
    protected String getUrl() {
        // An absent Base_url gives an empty string whose parsed host is null, so it cannot match a
        // non-null base host and the token-less bridge is used.
        return getIntent().getExtras().getString("Base_url", "");
    }


    private void initJavaScript() {
        String token = UserManagerHelper.getToken();
        // The token goes only to a page of the app's own web server, not to an ad or pushed address.
        if (EmptyUtils.isEmpty(token)
                || !TextUtils.equals(Uri.parse(getUrl()).getHost(), Uri.parse(MTConst.BaseApi.USE_BASE_URL).getHost())) {
            // Built with only a title callback, so its activity is null and any setUri call from
            // the page starts the intent from the application context.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("Java2JS",new JsBaseInterface(new JsBaseInterface.Js2JavaInterface() {
                @Override
                public void setTitle(String title) {
                    tvTitle.getCenterView().setText(title);
                }
            }));
        } else {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("Java2JS",new JsInterface(token,new JsBaseInterface.Js2JavaInterface() {
                @Override
                public void setTitle(String title) {
                    tvTitle.getCenterView().setText(title);
                }
            }));
        }
    }
}
