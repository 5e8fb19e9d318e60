/*
 * Shows download progress in a dialog with a 0–100 bar and a percent label that the user cannot
 * cancel. The nested Builder inflates the layout and attaches it as content before the dialog is
 * shown, so onCreate, which runs on the first show, can find the bar and the label.
 */
package com.lanvara.moneytree.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;

public class UpgradeProgressDialog extends Dialog {
    private TextView mPercentTv;
    private ProgressBar mProgressBar;

    public UpgradeProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mPercentTv = findViewById(R.id.progress_num);
        mProgressBar = findViewById(R.id.progress_bar);
        // The scale is fixed at 0–100, so postProgress takes percentages directly rather than byte
        // counts.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    /**
     * Hands the update to the bar's message queue, so a download callback on a background thread
     * can call this without touching views directly; it needs init to have run, which means show
     * must come first.
     */
    public void postProgress(@IntRange(from = 0, to = 100) final int percent) {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(percent);
                mPercentTv.setText(percent+"%");
            }
        });
    }


    public static class Builder {

        private UpgradeProgressDialog dialog;
        private View layout;

        public Builder(Context context) {
            dialog = new UpgradeProgressDialog(context);
            layout = android.view.View.inflate(context, R.layout.z_upgrade_progress_dialog, null);
            // The content is added here, before create or show, because init looks up its views by
            // id when onCreate runs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(AutoUtils.getPercentWidthSize(860), AutoUtils.getPercentHeightSize(200)));

        }

        public UpgradeProgressDialog create() {
            // Both flags are cleared so a back press or an outside tap cannot close the dialog
            // mid-download; only dismiss closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
