package com.ixrelor.moneytree.view;

import android.content.Context;

import com.lanvara.moneytree.update.UpgradeDialog;

/**
 * 新版本提示 on the main screen: the update notes and an "update" button, shown in the app's
 * UpgradeDialog. The button reports position 1 to the listener; closing reports nothing.
 */
public class UpdateView {

    public static final int POS_UPDATE = 1;

    public interface clickListenerPos {
        void clickLisPos(int pos);
    }

    private final Context mContext;
    private final clickListenerPos mListener;
    private String mDes;
    private UpgradeDialog mDialog;

    public UpdateView(Context context, clickListenerPos listener) {
        mContext = context;
        mListener = listener;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new UpgradeDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setVersion("新版本")
                .setContent(mDes)
                .setSureListener(new UpgradeDialog.UpgradeListener() {
                    @Override
                    public void sure() {
                        if (mListener != null) {
                            mListener.clickLisPos(POS_UPDATE);
                        }
                    }
                })
                .create();
        mDialog.show();
    }
}
