/*
 * Shows the user's balance screen with five top-up tiers and a back image. onCreate inflates the
 * layout and calls initViews, which reads the COIN extra, builds one shared intent to
 * MTMyInfoOrderActivity and registers this activity as the click listener for all six views. A
 * click on a tier starts that intent with an ORDER_TYPE of 0 to 4 in tier order, and the back
 * image closes the screen.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MTMyTreasureActivity extends MTActivity implements View.OnClickListener{

    public final String TAG = MTMyTreasureActivity.class.getSimpleName();
    /**
     * Balance passed in through the COIN extra; it is 0 when the extra is absent.
     */
    private int mCoin ;
    private TextView mCoinText;  // 积分

    private ImageView mReturn_btn;  // 返回按钮
    /**
     * A single Intent is reused for every tier click; each click writes ORDER_TYPE again before
     * starting, so a value left by an earlier click is always replaced.
     */
    private Intent mIntnet;  // 意图

    private LinearLayout mTop_up_one;  // 充值档位一
    private LinearLayout mTop_up_two;  // 充值档位二
    private LinearLayout mTop_up_three;  // 充值档位三
    private LinearLayout mTop_up_four;  // 充值档位四
    private LinearLayout mTop_up_five;  // 充值档位五

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_treasure_layout);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews(){
        mCoin = getIntent().getIntExtra("COIN", 0);
        mIntnet = new Intent(this, MTMyInfoOrderActivity.class);
        mCoinText = (TextView) findViewById(R.id.coin); // 积分
        mReturn_btn = (ImageView) findViewById(R.id.return_img); // 返回按钮
        mTop_up_one = (LinearLayout) findViewById(R.id.top_up_one); // 充值档位一
        mTop_up_two = (LinearLayout) findViewById(R.id.top_up_two); // 充值档位二
        mTop_up_three = (LinearLayout) findViewById(R.id.top_up_three); // 充值档位三
        mTop_up_four = (LinearLayout) findViewById(R.id.top_up_four); // 充值档位四
        mTop_up_five = (LinearLayout) findViewById(R.id.top_up_five); // 充值档位五

        mReturn_btn.setOnClickListener(this);
        mTop_up_one.setOnClickListener(this);
        mTop_up_two.setOnClickListener(this);
        mTop_up_three.setOnClickListener(this);
        mTop_up_four.setOnClickListener(this);
        mTop_up_five.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; for example, tapping top_up_three starts the order screen with
        // ORDER_TYPE 2. Ids not listed here do nothing.
        switch (view.getId()){
            case R.id.return_img :
                finish();
                break;
            case R.id.top_up_one :
                mIntnet.putExtra("ORDER_TYPE", 0);
                startActivity(mIntnet);
                break;
            case R.id.top_up_two :
                mIntnet.putExtra("ORDER_TYPE", 1);
                startActivity(mIntnet);
                break;
            case R.id.top_up_three :
                mIntnet.putExtra("ORDER_TYPE", 2);
                startActivity(mIntnet);
                break;
            case R.id.top_up_four :
                mIntnet.putExtra("ORDER_TYPE", 3);
                startActivity(mIntnet);
                break;
            case R.id.top_up_five :
                mIntnet.putExtra("ORDER_TYPE", 4);
                startActivity(mIntnet);
                break;
        }
    }
}
