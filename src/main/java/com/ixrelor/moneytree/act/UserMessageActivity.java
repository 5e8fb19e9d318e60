package com.ixrelor.moneytree.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;

/**
 * Shows a fixed title and a back arrow over the user's messages and homework notices
 * (UserMessageFragment, placed by the layout).
 */
public class UserMessageActivity extends MTActivity {

    ImageView mBackImg;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_layout);
        initViews();
    }

    public void initViews(){
        mBackImg = (ImageView) findViewById(R.id.iv_title_header_back);
        mTitle = (TextView) findViewById(R.id.tv_title_header_titleText);
        mTitle.setText("我的消息");

        // The back icon only finishes this activity, returning to whatever started it.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMessageActivity.this.finish();
            }
        });
    }
}
