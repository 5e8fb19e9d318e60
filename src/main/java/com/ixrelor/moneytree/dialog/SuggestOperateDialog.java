/*
 * Centered dialog that collects free text and posts it to the suggestion endpoint with type -1,
 * along with a link read from the hosting MTNewsActivity and cached on first use. initView must
 * run before any click, because it binds edContent, which both click handlers and addUserSuggest
 * read. Submitting an empty field only shows a toast; otherwise the keyboard is hidden and the
 * request is sent. A successful request closes the dialog, while a failure shows the returned
 * message and keeps the typed text.
 */
package com.ixrelor.moneytree.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.BaseDialogFragment;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.InputMethodUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import java.util.Map;

/**
 * @Description 意见反馈弹框
 */
public class SuggestOperateDialog extends BaseDialogFragment {

    /**
     * Null until initView assigns it.
     */
    EditText edContent;

    private String suggestionUrl;

    @Override
    protected void initView() {
        mRootView.setBackground(SelectorUtil.getShape(Color.WHITE, DensityUtil.dip2px(6f), 0, 0));
        edContent = (EditText) ViewBindHelper.findViews(mRootView, R.id.ed_suggestion_content);
        // The submit button gets its own shape background in the col_EB3434 colour, with sizes
        // converted through DensityUtil using the application context.
        ViewBindHelper.findViews(mRootView, R.id.tv_suggestion_submit)
                .setBackground(SelectorUtil.getShape(0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 3f), DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 0.6f), HelperUtil.getResColor(R.color.col_EB3434)));

        ViewBindHelper.findViews(mRootView, R.id.tv_suggestion_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with a prompt toast, so no request is sent.
                if (EmptyUtils.isEmpty(edContent)) {
                    ToastUtil.showToast("请先输入您的宝贵意见！");
                    return;
                }
                InputMethodUtil.hideInputView(edContent, getActivity());
                addUserSuggest();
            }
        });
        ViewBindHelper.findViews(mRootView, R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing so it does not stay open once the
                // dialog is gone.
                InputMethodUtil.hideInputView(edContent, getActivity());
                dismiss();
            }
        });
    }

    @Override
    protected void setCenterLayout() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
    }

    @Override
    protected int getResIds() {
        return R.layout.view_suggestion_operate_root;
    }

    /**
     * 获取链接地址
     */
    public String getSuggestionUrl() {
        // Fetched from the host only while nothing is cached and the resolved activity is an
        // MTNewsActivity; otherwise the current value, possibly null, is returned.
        if (EmptyUtils.isEmpty(suggestionUrl) && ContextHelper.getRequiredActivity(getContext()) instanceof MTNewsActivity) {
            suggestionUrl = ((MTNewsActivity) ContextHelper.getRequiredActivity(getContext())).getSuggestionUrl();
        }
        return suggestionUrl;
    }

    /**
     * 提交用户输入的意见
     */
    private void addUserSuggest() {

        // The text is read as typed, without trimming, at the moment of sending, and -1 sets this
        // request apart from the 1 and 2 sent by FavOperateDialog.
        Map<String, Object> params = MapParamsHelper.getSuggestionMap("/sd/add_user_suggestion.sduds", edContent.getText().toString(), getSuggestionUrl(), -1);

        NetHelper.getJsonDataShouDao(params, "/sd/add_user_suggestion.sduds", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                dismiss();
            }

            @Override
            public void onFailure(String data) {
                // On failure the dialog stays open with the typed text intact, so the user can
                // submit again.
                ToastUtil.showToast(data);
            }
        }, getActivity());
    }
}
