/*
 * Centered dialog with two actions that each post one request to the same suggestion endpoint, one
 * sending type 1 and the other type 2, plus a close button. initView wires the clicks,
 * setCenterLayout sizes and dims the window, and getResIds names the layout. The link sent with
 * each request comes from getSuggestionUrl, which reads it from the hosting MTNewsActivity and
 * caches it in a field. A successful request closes the dialog; a failed one shows the returned
 * message and leaves the dialog open.
 */
package com.ixrelor.moneytree.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.BaseDialogFragment;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import java.util.Map;

/**
 * @Description 收藏/取消收藏弹框
 */
public class FavOperateDialog extends BaseDialogFragment {

    /**
     * Empty until getSuggestionUrl fills it, and fetched again on each call while it stays empty.
     */
    private String suggestionUrl;

    @Override
    protected void initView() {
        mRootView.setBackground(SelectorUtil.getShape(Color.WHITE, DensityUtil.dip2px(6f), 0, 0));
        ViewBindHelper.findViews(mRootView, R.id.tv_fav_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserSuggest(1);
            }
        });
        ViewBindHelper.findViews(mRootView, R.id.tv_fav_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserSuggest(2);
            }
        });
        ViewBindHelper.findViews(mRootView, R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setCenterLayout() {
        // getDialog() must return a dialog here, or the window lookup throws.
        Window window = getDialog().getWindow();
        // A transparent window background lets the root view's rounded white shape be the only
        // visible surface.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero decor padding makes the wrap-content window match the root layout's size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dims the content behind the dialog, on a scale where 0 leaves it unchanged and 1 makes
        // it black.
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
    }

    @Override
    protected int getResIds() {
        return R.layout.view_fav_operate_root;
    }

    /**
     * 获取链接地址
     */
    public String getSuggestionUrl() {
        // Looks up the host only when nothing is cached and the activity resolved from the context
        // is an MTNewsActivity; otherwise the cached value, possibly null, is returned as is.
        if (EmptyUtils.isEmpty(suggestionUrl) && ContextHelper.getRequiredActivity(getContext()) instanceof MTNewsActivity) {
            suggestionUrl = ((MTNewsActivity) ContextHelper.getRequiredActivity(getContext())).getSuggestionUrl();
        }
        return suggestionUrl;
    }

    /**
     * 用户是否关注接口 1收藏，2取消收藏
     */
    private void addUserSuggest(final int suggest_type) {

        // The content argument is empty because these actions send no text, and the same path goes
        // to both the map builder and the request.
        Map<String, Object> params = MapParamsHelper.getSuggestionMap("/sd/add_user_suggestion.sduds", "", getSuggestionUrl(), suggest_type);

        NetHelper.getJsonDataShouDao(params, "/sd/add_user_suggestion.sduds", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Only success closes the dialog, so after a failure the user can tap again.
                dismiss();
            }

            @Override
            public void onFailure(String data) {
                ToastUtil.showToast(data);
            }
        }, getActivity());
    }
}
