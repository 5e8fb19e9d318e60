/*
 * Shows one clause screen. When the requested clause is the terms of service, it sets the title
 * and puts MTTermsOfServiceFragment into the fragmentRoot container; every close then slides out
 * to the right.
 */
package com.ixrelor.moneytree.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.MTTermsOfServiceFragment;

/**
 * 条款页. The int extra TERM_OF_SERVICE_STR names the clause; 1 (the only one there is) is the
 * terms of service, shown by MTTermsOfServiceFragment.
 */
public class MTMoneytreeClause extends MTActivity implements View.OnClickListener {

    public static final String TERM_OF_SERVICE_STR = "TERM_OF_SERVICE_STR";
    public static final int TERM_OF_SERVICE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_moneytree_clause);
        ImageView returnImg = (ImageView) findViewById(R.id.return_img);
        returnImg.setImageResource(R.drawable.head_back_gray);
        returnImg.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_text);
        // A missing extra defaults to TERM_OF_SERVICE, so an intent without it still shows the
        // terms; any other value leaves the title and the container empty.
        if (getIntent().getIntExtra(TERM_OF_SERVICE_STR, TERM_OF_SERVICE) == TERM_OF_SERVICE) {
            title.setText("服务条款");
            // After a recreate the fragment manager restores the fragment itself; adding it again
            // would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentRoot, new MTTermsOfServiceFragment())
                        .commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_img) {
            finish();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish to affect this closing, so the back tap and
        // every other finish call slide out.
        super.finish();
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }
}
