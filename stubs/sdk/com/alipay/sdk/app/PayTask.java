// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay account or app, so no account exists
// and every payment comes back cancelled (resultStatus 6001), never paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
