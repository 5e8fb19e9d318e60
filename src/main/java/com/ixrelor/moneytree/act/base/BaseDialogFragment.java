/*
 * Base dialog that drops the title bar, inflates the layout id given by a subclass, and then sizes
 * and centers the window before the subclass's initView hook runs. setCenterLayout is protected,
 * so subclasses can override it to change the size or position. ConfirmDialogListener is an empty
 * marker over DialogInterface.OnClickListener that the host activity can implement.
 */
package com.ixrelor.moneytree.act.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.util.DensityUtil;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onDetach only when the host activity implements ConfirmDialogListener; otherwise it
     * keeps its earlier value, which starts as null.
     */
    private ConfirmDialogListener mListener;
    protected View mRootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is created, so this
        // runs before the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(getResIds(),container);
        // Window setup runs before initView, so subclass view code sees the final dialog size.
        setCenterLayout();
        initView();
        return mRootView;
    }

    /**
     * Layout resource id inflated into mRootView; it is called once per onCreateView.
     */
    abstract protected int getResIds();

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() instanceof ConfirmDialogListener){
            mListener = (ConfirmDialogListener) getActivity();
        }
    }

    /**
     * Hook for subclasses; mRootView is already inflated when it runs.
     */
    protected void initView() {}


    /**
     * 设置显示区域
     */
    protected void setCenterLayout() {
        Window window = getDialog().getWindow();
        // The background is transparent and the padding is cleared, so only the inflated layout
        // draws and it fills exactly wl.width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is the screen width less 50dp. For example, on a 1080px-wide screen where
        // dip2px turns 50dp into 150px, the dialog is 930px wide.
        wl.width = ScreenUtils.getScreenW(MTMoneyTreeApplication.getAppContext()) -DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(),50);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The content behind the dialog is dimmed to 60%.
        wl.dimAmount=0.6f;
        window.setAttributes(wl);
    }

    public interface ConfirmDialogListener extends DialogInterface.OnClickListener{
    }
}
