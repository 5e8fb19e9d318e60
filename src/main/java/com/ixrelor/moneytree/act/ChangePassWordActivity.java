/*
 * Lets a user change the password through three inputs: current, new and repeated new. A tap on
 * confirm checks that each field passes its own validation and that the two new entries match.
 * reqChangePsw then encrypts both passwords, compares the encrypted old one with the stored value
 * and only then sends the update with the user's auth token. A server code of 8200 stores the
 * encrypted new password locally and closes the screen; any other code or an error shows a
 * message.
 */
package com.ixrelor.moneytree.act;

import android.view.View;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.ItemInputView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePassWordActivity extends FrameActivity {

    private ItemInputView inputView1;
    private ItemInputView inputView2;
    private ItemInputView inputView3;
    /**
     * Encrypted new password, kept as a field so onNext can save it once the request succeeds.
     */
    private String newPassword;

    @Override
    protected void init_View() {
        setContentView(R.layout.activity_change_psw);
        FragmentHeadView headView = (FragmentHeadView) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.head_view_change_psw);
        headView.addCenterView(getString(R.string.str_user_item_password));
        headView.addDefaultLeftView();

        inputView1 = (ItemInputView) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.item_change_psw_1);
        inputView2 = (ItemInputView) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.item_change_psw_2);
        inputView3 = (ItemInputView) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.item_change_psw_3);

    }

    @Override
    protected void init_Data() {
        initViewClick(R.id.tv_sure_change_psw);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure_change_psw:
                // This handler shows no message of its own when a field fails isCanPass.
                if (inputView1.isCanPass() && inputView2.isCanPass() && inputView3.isCanPass()) {
                    if (!inputView2.getInputContent().equals(inputView3.getInputContent())) {
                        ToastUtil.showToast("您输入的新密码不一致!请重新输入");
                    } else {
                        reqChangePsw();
                    }
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    public void reqChangePsw() {
        // If encryption throws, the exception is only printed and the values stay unset.
        String oldPassword = null;
        try {
            oldPassword = AESClientUtil.Encrypt(inputView1.getInputContent());
            newPassword = AESClientUtil.Encrypt(inputView2.getInputContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compares ciphertexts: the stored phonePsd value must be in the same encrypted form,
        // which the success path below writes.
        if (!oldPassword.equals(SavePreference.getStr(getApplicationContext(), "phonePsd"))) {
            ToastUtil.showToast("输入的原密码错误!");
            return;
        }

        // The call runs on an IO thread and delivers its result on the main thread, so the
        // subscriber can show toasts and finish the activity.
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .updatePsw(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.updatePsw(oldPassword, newPassword)),
                        MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Any error from the call gives the same generic failure toast.
                ToastUtil.showToast("修改失败,请稍后重试");
            }

            @Override
            public void onNext(BaseResp<String> baseResp) {
                // 8200 marks success; saving the new ciphertext keeps the old-password check in
                // step for the next change.
                if (baseResp.getCode().equals("8200")) {
                    ToastUtil.showToast("修改成功");
                    SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phonePsd", newPassword);
                    finish();
                } else {
                    // Other codes show the server's own message.
                    ToastUtil.showToast(baseResp.getMsg());
                }
            }
        });


    }


}
