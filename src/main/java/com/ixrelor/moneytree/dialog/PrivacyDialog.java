/*
 * Shows the app's privacy policy in a web view inside a dialog with a cancel button and a confirm
 * button. initView looks up every view in mRootView, styles the two buttons, loads the policy page
 * and attaches the click handlers. Cancel only closes the dialog, while confirm first stores a
 * true flag under AgreePrivacyTag and then closes it.
 */
package com.ixrelor.moneytree.dialog;

import android.view.View;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.BaseDialogFragment;
import com.ixrelor.moneytree.act.view.ProgressWebView;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.MTConst;

public class PrivacyDialog extends BaseDialogFragment {
    /**
     * Preference key that only the confirm button writes, with the value true; cancelling leaves
     * it unwritten, so code reading this key sees no agreement recorded by this dialog.
     */
    public static final String AgreePrivacyTag = "agreeAppPrivacy";
    private ProgressWebView mWebView;

    @Override protected int getResIds() {
        return R.layout.dialog_privacy_layout;
    }

    @Override protected void initView() {
        // mRootView must already hold the inflated dialog layout, because every lookup in this
        // method searches inside it.
        mWebView = ViewBindHelper.findViews(mRootView, R.id.web_view_privacy);
        ViewBindHelper.setText(mRootView, R.id.tv_title_privacy_dialog,
            getString(R.string.app_name) + "隐私政策");

        // Both buttons pass getShape the same 30dp value and the same red color, but cancel passes
        // 0 first and the red last with a 0.6dp value, while confirm passes the red first and
        // zeros after. The two buttons are styled as opposites, which the red text on cancel and
        // white text on confirm below match.
        ViewBindHelper.findViews(mRootView, R.id.tv_cancel_privacy_dialog)
            .setBackground(SelectorUtil.getShape(0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(),30f),
                DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(),0.6f),
                HelperUtil.getResColor(R.color.col_EB3434)));

        ViewBindHelper.findViews(mRootView, R.id.tv_sure_privacy_dialog)
            .setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434),
            DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(),30f), 0, 0));

        ViewBindHelper.getTextView(mRootView, R.id.tv_cancel_privacy_dialog)
            .setTextColor(HelperUtil.getResColor(R.color.col_EB3434));

        ViewBindHelper.getTextView(mRootView, R.id.tv_sure_privacy_dialog)
            .setTextColor(HelperUtil.getResColor(R.color.white));

        ViewBindHelper.findViews(mRootView, R.id.tv_cancel_privacy_dialog)
            .setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacyDialog.this.dismiss();
                    }
                });
        // MTConst.server picks the page address from a full address and a relative path; which one
        // is used is decided there, not here.
        mWebView.loadUrl(MTConst.server("https://www.app-docs.example/protocol/privacyPolicy.html", "web/protocol/privacyPolicy.html"));

        ViewBindHelper.findViews(mRootView, R.id.tv_sure_privacy_dialog)
            .setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Remember that the user accepted the privacy policy
                        SavePreferenceUtil.save(MTMoneyTreeApplication.getAppContext(), AgreePrivacyTag, true);
                        // Dismissing only after the save means the agreement is stored before the
                        // dialog goes away.
                        PrivacyDialog.this.dismiss();
                    }
                });
    }
}
