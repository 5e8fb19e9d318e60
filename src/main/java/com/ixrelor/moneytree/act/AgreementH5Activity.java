/*
 * Extends the shared H5 page to fill an agreement from a purchase record passed in the intent
 * under DataKey. 700 ms after the base setup, it calls two page functions: one with package name,
 * money prefixed by ¥ and service days followed by 天, the other with date and agreement number.
 */
package com.ixrelor.moneytree.act;

import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.bean.UserBuyRecordBean;

public class AgreementH5Activity extends CommonH5Activity {
    private UserBuyRecordBean recordBean;

    @Override
    protected void init_View() {
        super.init_View();

        recordBean = getIntent().getParcelableExtra("DataKey");

    }

    @Override
    protected void init_Data() {
        super.init_Data();
        // A fixed delay, not a page-load callback, decides when these scripts run.
        mAgentWeb.getWebCreator().getWebView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAgentWeb.getUrlLoader().loadUrl(String.format("javascript:wapdata('%s','%s','%s')",
                        recordBean.getPackage_name(),
                        "¥" + recordBean.getMoney(),
                        recordBean.getService_day() + "天"));
                mAgentWeb.getUrlLoader().loadUrl(String.format("javascript:dataupdateh5('%s','%s')",
                        recordBean.getDateTime(),
                        recordBean.getAgreement_sn()));
            }
        }, 700);
    }

}
