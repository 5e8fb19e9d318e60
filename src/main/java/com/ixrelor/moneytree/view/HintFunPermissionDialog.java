/*
 * Shows a themed dialog built from hintfunpermission_layout, with the skin applied to its root
 * layout and a close view that dismisses it. Both constructors set the content view before
 * setupViews runs, because setupViews looks its views up inside that content.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;

public class HintFunPermissionDialog extends Dialog implements View.OnClickListener {

    private final String TAG = "HintFunPermissionDialog";
    private TextView mCloseTextView;
    /**
     * Defaults to 0x63 and is replaced only by the three-argument constructor.
     */
    private int mRequestCode = 0x63;
    private Context mContext;
    private TextView mLoginTextView;

    public HintFunPermissionDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.hintfunpermission_layout);
        setupViews();
    }

    public HintFunPermissionDialog(Context context, int theme, int requestCode) {
        super(context, theme);
        mContext = context;
        mRequestCode = requestCode;
        setContentView(R.layout.hintfunpermission_layout);
        setupViews();
    }

    private void setupViews() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.linear);
        // The skin is injected into the root LinearLayout after inflation, so the views under it
        // get the current skin.
        SkinManager.getInstance().injectSkin(rootLayout);
        mCloseTextView = (TextView) findViewById(R.id.close);
        mCloseTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close view has this listener, so the close id is the only case handled.
        switch (view.getId()) {
            case R.id.close:
                dismiss();
        }
    }
}
