/*
 * Lets the user set a price alert on one stock: a rise target and a drop target, each shown both
 * as a price and as a percent off a base price, plus an on/off switch and a lifetime chosen from
 * six day buttons. Startup posts SET_ORIGINAL_DATA to UIHandler, which reads the stock from the
 * launching Intent and asks UserAPI for the saved alert. onResponse stores that result in
 * mDataModel and posts UPDATE_UI, which sets the base price mYClose and fills the fields. Text
 * watchers and the plus/minus buttons keep each price and percent pair in step off mYClose. The
 * finish button sends the alert with addWarning, and onResponse then syncs the saved stock list
 * and closes the screen.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

/**
 * Listens for its own buttons and the switch. Loading and filling the form is split into UIHandler
 * messages, so a handler can post a further step that runs only after the current one returns.
 */
public class MTOptionalWarningActivity extends MTActivity implements OnClickListener
, OnCheckedChangeListener{
    public final String TAG = "MTOptionalWarningActivity";
    /**
     * Message codes for UIHandler: SET_ORIGINAL_DATA starts the load, UPDATE_UI applies the server
     * data, SET_EDIT_TEXT fills saved or ±5% targets, and RESET_EDIT_TEXT fills ±10% targets.
     */
    private final int UPDATE_UI = 1, RESET_EDIT_TEXT = 2, SET_ORIGINAL_DATA = 3, SET_EDIT_TEXT = 4;
    /**
     * Day button chosen last. It is null after UPDATE_UI shows a saved remaining count, so any day
     * button then counts as a new choice in dayClick.
     */
    private RadioButton mLastClickButton;
    private EditText mIncreasePrice, mIncreasePercent, mDropPrice, mDropPercent;
    private TextView mBtnIncreaseMinus, mBtnIncreasePlus, mBtnDropMinus, mBtnDropPlus;
    private TextView mBtnFinish, mNameTextView, mCodeTextView, mNowPriceTextView;
    private TextView mDaysRemaining;
    private TextView mBtnReset;
    private View mView1, mView2, mView3, mIncreaseMinusLine, mDropMinusLine,
                 mIncreasePlusLine, mDropPlusLine;
    private RadioButton mDayFive, mDayFifteen, mDayAMonth, mDayTwoMonth, mDayThreeMonth, mDaySixMonth;
    /**
     * Alert lifetime in days sent by addWarning; 15 until a day button or the saved alert changes
     * it.
     */
    private Integer mDay;
    private CheckBox mSwitchBtn;
    
    /**
     * mYClose is the base price for every percent. It stays null until UPDATE_UI, and
     * isYCloseDisable closes the screen if it is needed earlier. mUpPrice and mDownPrice hold the
     * targets to show or send.
     */
    private Float mYClose, mNowPrice, mUpPrice, mDownPrice;
    private int mMarketId;
    private String mUserToken;
    /**
     * 0, 1 or 2 from the Intent picks white, red or green for the current price in setIntentData.
     */
    private int mPriceColor;
    private String mName;
    private String mCode;
    /**
     * Saved alert from GetStockNotify; null until that reply arrives with code 200.
     */
    private MTDataModel mDataModel;
    private Handler mUIHandler;
    /**
     * Whether the alert is on. It decides whether addWarning checks the targets, and which flag
     * values it sends.
     */
    private Boolean mIfOpen = true;
    /**
     * mHalfYclose makes SET_EDIT_TEXT show the ±5% defaults instead of the saved targets. mClose,
     * set by the finish button, makes onResponse close the screen after the next reply.
     */
    private boolean mHalfYclose,mClose;
    private UserAPI mUserAPI;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optional_warning_page);
        setupViews();
        setEditTextWatch();
    }

    private void setupViews() {
        mUIHandler = new UIHandler();
        mUserAPI = new UserAPI();
        // Token sent with both alert requests.
        mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
        mBtnFinish = (TextView) findViewById(R.id.btn_finish);
        mNameTextView = (TextView) findViewById(R.id.name);
        mCodeTextView = (TextView) findViewById(R.id.id);
        mBtnFinish.setOnClickListener(this);
        mSwitchBtn = (CheckBox) findViewById(R.id.btn_switch);
        mSwitchBtn.setOnCheckedChangeListener(this);
        // The switch stays disabled until GetStockNotify returns a saved alert, so it cannot
        // enable the fields before mYClose is known.
        mSwitchBtn.setEnabled(false);
        mNowPriceTextView = (TextView) findViewById(R.id.now_price);
        mBtnIncreaseMinus = (TextView) findViewById(R.id.btn_increase_minus);
        mBtnIncreasePlus = (TextView) findViewById(R.id.btn_increase_plus);
        mBtnDropMinus = (TextView) findViewById(R.id.btn_drop_minus);
        mBtnDropPlus = (TextView) findViewById(R.id.btn_drop_plus);
        mBtnIncreaseMinus.setOnClickListener(this);
        mBtnIncreasePlus.setOnClickListener(this);
        mBtnDropMinus.setOnClickListener(this);
        mBtnDropPlus.setOnClickListener(this);
        mIncreasePrice = (EditText) findViewById(R.id.increase_price);
        mIncreasePercent = (EditText) findViewById(R.id.increase_percent);
        mDropPrice = (EditText) findViewById(R.id.drop_price);
        mDropPercent = (EditText) findViewById(R.id.drop_percent);
        // Runs before setEditTextWatch adds the focus listeners, so the last request leaves
        // mIncreasePrice focused without toggling the three views.
        toFocusless();
        mIncreaseMinusLine = findViewById(R.id.increase_minus_line);
        mIncreasePlusLine = findViewById(R.id.increase_plus_line);
        mDropMinusLine = findViewById(R.id.drop_minus_line);
        mDropPlusLine = findViewById(R.id.drop_plus_line);
        mBtnReset = (TextView) findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(this);
        
        mDaysRemaining = (TextView) findViewById(R.id.days_remaining);
        mDayFive = (RadioButton) findViewById(R.id.day_five);
        mDayFifteen = (RadioButton) findViewById(R.id.day_fifteen);
        mDayAMonth = (RadioButton) findViewById(R.id.day_a_month);
        mDayTwoMonth = (RadioButton) findViewById(R.id.day_two_months);
        mDayThreeMonth = (RadioButton) findViewById(R.id.day_three_months);
        mDaySixMonth = (RadioButton) findViewById(R.id.day_six_months);
        mDayFive.setOnClickListener(this);
        mDayFifteen.setOnClickListener(this);
        mDayAMonth.setOnClickListener(this);
        mDayTwoMonth.setOnClickListener(this);
        mDayThreeMonth.setOnClickListener(this);
        mDaySixMonth.setOnClickListener(this);
        // Fifteen days is the starting choice. Because mLastClickButton matches it, clicking that
        // button again clears the checks rather than selecting it.
        mLastClickButton = mDayFifteen;
        mDay = 15;
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
        
        // Queued rather than run at once, so the load happens only after onCreate returns and
        // setEditTextWatch has attached the listeners.
        mUIHandler.sendEmptyMessage(SET_ORIGINAL_DATA);
    }

    private void setIntentData() {
        // Any other code leaves the layout's color.
        switch(mPriceColor) {
            case 0:
                mNowPriceTextView.setTextColor(MTConst.WHITE_TEXT);
                break;
            case 1:
                mNowPriceTextView.setTextColor(MTConst.RED);
                break;
            case 2:
                mNowPriceTextView.setTextColor(MTConst.GREEN);
                break;
            default:
                    break;
        }
        // Empty or missing extras keep the layout text.
        if (mName != null) {
            if (!mName.equals("")) {
                mNameTextView.setText(mName);
            }
        }
        if (mCode != null) {
            if (!mCode.equals("")) {
                mCodeTextView.setText(mCode);
            }
        }
    }

    /**
     * Attaches a watcher and a focus listener to each of the four fields. Each watcher acts only
     * while its own field has focus. When it writes the partner field, that field's watcher sees
     * no focus, so the update does not bounce back. A write is also skipped when the partner
     * already shows the same text.
     */
    private void setEditTextWatch() {
        mIncreasePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Watchers also fire on programmatic setText calls, so mYClose must exist before
                // the division below; without it the screen closes.
                if (isYCloseDisable()) return;
                if(mIncreasePrice.isFocused()){
                    String t = s.toString();
                    // Clearing the price clears the percent too and shows a --% hint.
                    if(t.equals("")){
                        mIncreasePercent.setText("");
                        mIncreasePercent.setHint("--%");
                        return ;
                    }
                    Float price;
                    // Partial input such as "-" or "1.2." cannot be parsed, so the percent keeps
                    // its old text until the input parses.
                    try {
                        price = Float.valueOf(t);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // With mYClose 10, typing 11 gives (11-10)/10*100 = 10, written as "10.00%"
                    // with no plus sign.
                    float pro = (price - mYClose)/mYClose*100;
                    if (!mIncreasePercent.getText().toString().equals(String.format( "%.2f",
                            pro) + "%") ) {
                        mIncreasePercent.setText(String.format( "%.2f", pro) + "%");
                    }
                }
            }
        });
        mIncreasePercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (isYCloseDisable()) return;
                if(mIncreasePercent.isFocused()){
                    String t = s.toString();
                    if(t.equals("")){
                        mIncreasePrice.setText("");
                        mIncreasePercent.setHint("--%");
                        return ;
                    }
                    // Assumes the percent sign is the last character and drops it. A leading plus
                    // sign is left in, since Float.valueOf accepts a signed number.
                    if(t.contains("%")){
                        t = t.substring(0,t.length()-1);
                    }
                    Float percent;
                    try {
                        percent = Float.valueOf(t);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // With mYClose 10, a percent of 10 gives 10*10/100 + 10 = 11, written as
                    // "11.00".
                    float pro = percent*mYClose/100 + mYClose;
                    if (!mIncreasePrice.getText().toString().equals( String.format( "%.2f", pro))) {
                        mIncreasePrice.setText(String.format( "%.2f", pro));
                    }
                }
            }
        });
        mDropPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (isYCloseDisable()) return;
                if(mDropPrice.isFocused()){
                    String t = s.toString();
                    if(t.equals("")){
                        mDropPercent.setText("");
                        mDropPercent.setHint("--%");
                        return ;
                    }
                    
                    Float price;
                    try {
                        price = Float.valueOf(t);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // With mYClose 10, typing 9 gives (9-10)/10*100 = -10, so the drop percent
                    // carries its own minus: "-10.00%".
                    float pro = (price - mYClose)/mYClose*100;
                    if (!mDropPercent.getText().toString().equals( String.format( "%.2f", pro) + "%")) {
                        mDropPercent.setText( String.format( "%.2f", pro) + "%");
                    }
                    
                }
            }
        });
        mDropPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (isYCloseDisable()) return;
                if(mDropPercent.isFocused()){
                    String t = s.toString();
                    if(t.equals("")){
                        mDropPrice.setText("");
                        mDropPercent.setHint("--%");
                        return ;
                    }
                    if(t.contains("%")){
                        t = t.substring(0,t.length()-1);
                    }
                    Float percent;
                    try {
                        percent = Float.valueOf(t);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    float pro;
                    
                    // The sign of the percent is ignored. With mYClose 10, both 5 and -5 give 10 -
                    // 0.5 = 9.5, so a typed 5 means 5% below mYClose.
                    if(percent>0){
                        pro = -percent*mYClose/100 + mYClose;
                    }else{
                        pro = percent*mYClose/100 + mYClose;
                    }
                    if (!mDropPrice.getText().toString().equals(String.format( "%.2f",	pro))) {
                        mDropPrice.setText( String.format( "%.2f",	pro));
                    }
                }
            }
        });
        // Gaining focus in any of the four fields hides mView1 to mView3 through upTheUI; losing
        // focus shows them again.
        mIncreasePrice.setOnFocusChangeListener(new OnFocusChangeListener(){
            @Override 
            public void onFocusChange(View v, boolean hasFocus) {
                    upTheUI(hasFocus);
                
            }
        });;
        mDropPrice.setOnFocusChangeListener(new OnFocusChangeListener() {  
            
            @Override 
            public void onFocusChange(View v, boolean hasFocus) {
                    upTheUI(hasFocus);
        }
        });
        mIncreasePercent.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                upTheUI(hasFocus);
                // On focus, the plus and percent signs are stripped so the user edits a bare
                // number. Because this field is now focused, the setText also runs its watcher,
                // which recomputes the price from that number.
                if (hasFocus) {
                    String t = ((EditText) v).getText().toString();
                    t = t.replace("+", "").replace("%", "");
                    mIncreasePercent.setText(t);
                } else {
                    String t = ((EditText) v).getText().toString();
                    // On leaving, a bare number such as 3 becomes "+3%". Text that already has a
                    // percent sign is kept, and an empty field becomes "+0.00%". The watcher
                    // ignores these writes because the field no longer has focus.
                    if (!t.equals("")) {
                      if(!t.contains("%")){
                          t = t.contains("+") ? t + "%" : "+" + t + "%";
                          mIncreasePercent.setText(t);
                      }
                  }else{
                        mIncreasePercent.setText("+0.00%");
                    }
                }
            }
        });
        mDropPercent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override 
            public void onFocusChange(View v, boolean hasFocus) {
                upTheUI(hasFocus);
                String t;
                // Mirrors the rise percent. On focus every minus sign is removed, so the user
                // types the drop as a positive number, which the watcher reads as that many
                // percent below mYClose.
                if (hasFocus) {
                     t = ((EditText) v).getText().toString();
                    t = t.replace("-", "");
                    t=t.replace("%", "");
                    mDropPercent.setText(t);
                } else {
                     t = ((EditText) v).getText().toString();
                     // On leaving, 5 becomes "-5%", text with a percent sign is kept, and an empty
                     // field becomes "-0.00%".
                     if(!t.equals("")){
                        if(!t.contains("%")){
                            t = t.contains("-") ? t + "%" : "-" + t + "%";
                            mDropPercent.setText(t);
                        }
                   }else{
                       mDropPercent.setText("-0.00%");
                   }
                }
        }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click hides the keyboard and moves focus back to mIncreasePrice. upTheUI(false)
        // comes after toFocusless because the focus change there can hide the three views again.
        hideKeyboard();
        toFocusless();
        upTheUI(false);
        switch(v.getId()) {
            case R.id.btn_finish:
                // Set before addWarning, so the reply to AddStockNotify, handled in onResponse,
                // syncs the saved stock list and finishes.
                mClose = true;
                addWarning();
                finish();
                break;
            case R.id.btn_increase_minus:
                // Each step moves the price by 0.1, and setEditText recomputes its percent.
                setEditText(mIncreasePrice, mIncreasePercent, -0.1f);
                break;
            case R.id.btn_increase_plus:
                setEditText(mIncreasePrice, mIncreasePercent, 0.1f);
                break;
            case R.id.btn_drop_minus:
                setEditText(mDropPrice, mDropPercent, -0.1f);
                break;
            case R.id.btn_drop_plus:
                setEditText(mDropPrice, mDropPercent, 0.1f);
                break;
            case R.id.btn_reset:
                // Posted rather than called, so the ±10% text is written after this click has been
                // handled.
                mUIHandler.sendEmptyMessage(RESET_EDIT_TEXT);
                break;
            case R.id.day_five:
                dayClick(mDayFive);
                break;
            case R.id.day_fifteen:
                dayClick(mDayFifteen);
                break;
            case R.id.day_a_month:
                dayClick(mDayAMonth);
                break;
            case R.id.day_two_months:
                dayClick(mDayTwoMonth);
                break;
            case R.id.day_three_months:
                dayClick(mDayThreeMonth);
                break;
            case R.id.day_six_months:
                dayClick(mDaySixMonth);
                break;
        }
    }

    /**
     * Picks an alert lifetime. A new button is checked, the other five are cleared, mDay gets its
     * day count, and the remaining-days label is hidden. Clicking the button already chosen, or
     * passing null as UPDATE_UI does, only clears every check and leaves mDay and mLastClickButton
     * as they were.
     */
    private void dayClick(RadioButton r) {
    	if (r != null && r != mLastClickButton) {
			mDaysRemaining.setVisibility(View.GONE);
			mLastClickButton = r;
			r.setChecked(true);
				switch (r.getId()) {
					case R.id.day_five:
						mDayFifteen.setChecked(false);
						mDayAMonth.setChecked(false);
						mDayTwoMonth.setChecked(false);
						mDayThreeMonth.setChecked(false);
						mDaySixMonth.setChecked(false);
						mDay = 5;
						break;
					case R.id.day_fifteen:
						mDayFive.setChecked(false);
						mDayAMonth.setChecked(false);
						mDayTwoMonth.setChecked(false);
						mDayThreeMonth.setChecked(false);
						mDaySixMonth.setChecked(false);
						mDay = 15;
						break;
					case R.id.day_a_month:
						mDayFive.setChecked(false);
						mDayFifteen.setChecked(false);
						mDayTwoMonth.setChecked(false);
						mDayThreeMonth.setChecked(false);
						mDaySixMonth.setChecked(false);
						mDay = 30;
						break;
					case R.id.day_two_months:
						mDayFive.setChecked(false);
						mDayFifteen.setChecked(false);
						mDayAMonth.setChecked(false);
						mDayThreeMonth.setChecked(false);
						mDaySixMonth.setChecked(false);
						mDay = 60;
						break;
					case R.id.day_three_months:
						mDayFive.setChecked(false);
						mDayFifteen.setChecked(false);
						mDayAMonth.setChecked(false);
						mDayTwoMonth.setChecked(false);
						mDaySixMonth.setChecked(false);
						mDay = 90;
						break;
					case R.id.day_six_months:
						mDayFive.setChecked(false);
						mDayFifteen.setChecked(false);
						mDayAMonth.setChecked(false);
						mDayTwoMonth.setChecked(false);
						mDayThreeMonth.setChecked(false);
						mDay = 180;
						break;
				}
        }
    	else {
    		mDayFive.setChecked(false);
    		mDayFifteen.setChecked(false);
			mDayAMonth.setChecked(false);
			mDayTwoMonth.setChecked(false);
			mDayThreeMonth.setChecked(false);
			mDaySixMonth.setChecked(false);
    	}
	}

	/**
	 * Steps a price field by plus and rewrites both fields, starting from mYClose when the price
	 * is empty. The rise price may not go below mYClose. The drop price must stay strictly between
	 * 0 and mYClose. A step outside those limits resets the price to mYClose and the percent to
	 * "0.00%".
	 */
	private void setEditText(EditText priceEdit, EditText percentEdit, Float plus) {
        String s = priceEdit.getText().toString();
        s=s.equals("")?String.valueOf(mYClose):s;
        float price = Float.valueOf(s);
        price += plus;
        float percent;
        String t;
        // Fields are told apart by identity, so only these two price fields are handled; any other
        // pair returns with nothing changed.
        if (priceEdit == mIncreasePrice) {
            // With mYClose 10, stepping up from "10.00" gives 10.1 and "+1.00%". Stepping down
            // gives 9.9, which is below the base, so both fields reset.
            if (price < mYClose) {
                priceEdit.setText(String.format( "%.2f", mYClose));
                percentEdit.setText("0.00%");
                return;
            }
            percent = (price - mYClose)/mYClose*100;
            priceEdit.setText(String.format( "%.2f", price));
            t = "+" + String.format( "%.2f", percent) + "%";
        } else if (priceEdit == mDropPrice) {
            // With mYClose 10, stepping up from "9.95" gives 10.05, which is not below the base,
            // so the fields reset. Stepping down from "9.00" gives 8.9 and "-11.00%".
            if (!(price < mYClose && price > 0)) {
                priceEdit.setText(String.format( "%.2f", mYClose));
                percentEdit.setText("0.00%");
                return;
            }
            percent = (price - mYClose)/mYClose*100;
            priceEdit.setText(String.format( "%.2f", price));
            // No plus sign is added, because this percent is negative and carries its own minus.
            t = String.format( "%.2f", percent) + "%";
        } else {
            return;
        }
        percentEdit.setText(t);
    }

    /**
     * Guard for code that divides by mYClose. While it is still null the activity is finished and
     * true is returned, so the caller must return at once.
     */
    private boolean isYCloseDisable() {
        if (mYClose == null ){
            finish();
            return true;
        }
        return false;
    }

    /**
     * Enables or greys out the form to match the switch, and records the choice for addWarning.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setState(isChecked);
        mIfOpen = isChecked;
    }

    /**
     * Sets the enabled state of every step button, reset button, field and day choice, but not of
     * the switch or the finish button. It also paints the four line views red and green when on,
     * or gray when off.
     */
    private void setState(boolean isChecked) {
        hideKeyboard();
        mBtnIncreaseMinus.setEnabled(isChecked);
        mBtnIncreasePlus.setEnabled(isChecked);
        mBtnDropMinus.setEnabled(isChecked);
        mBtnDropPlus.setEnabled(isChecked);
        mBtnReset.setEnabled(isChecked);
        mIncreasePrice.setEnabled(isChecked);
        mIncreasePercent.setEnabled(isChecked);
        mDropPrice.setEnabled(isChecked);
        mDropPercent.setEnabled(isChecked);
        mDayFive.setEnabled(isChecked);
        mDayFifteen.setEnabled(isChecked);
        mDayAMonth.setEnabled(isChecked);
        mDayTwoMonth.setEnabled(isChecked);
        mDayThreeMonth.setEnabled(isChecked);
        mDaySixMonth.setEnabled(isChecked);
        if (isChecked) {
            mIncreaseMinusLine.setBackgroundColor(MTConst.RED);
            mIncreasePlusLine.setBackgroundColor(MTConst.RED);
            mDropMinusLine.setBackgroundColor(MTConst.GREEN);
            mDropPlusLine.setBackgroundColor(MTConst.GREEN);
        } else {
            mIncreaseMinusLine.setBackgroundColor(MTConst.GRAY);
            mIncreasePlusLine.setBackgroundColor(MTConst.GRAY);
            mDropMinusLine.setBackgroundColor(MTConst.GRAY);
            mDropPlusLine.setBackgroundColor(MTConst.GRAY);
        }
    }

    /**
     * Shows the loading dialog and requests the saved alert. onResponse handles the reply whose
     * extra contains GetStockNotify and dismisses the dialog.
     */
    private void getWarn() {
        showLoadingDialog();
        mUserAPI.getStockNotify(this, mUserToken,mCode,mMarketId);
    }
    /**
     * With the switch on, both targets must be non-empty and pass isFloat, the rise must be at
     * least the close, and the drop must be at least 0 and below the close. Any failure returns
     * before mUpPrice and mDownPrice are updated and before anything is sent. With the switch
     * off, the fields are taken without checks. The alert is then saved with AddStockNotify.
     */
    private void addWarning() {
    	if(mIfOpen) {
        	String up = mIncreasePrice.getEditableText().toString();
        	String down = mDropPrice.getEditableText().toString();
        	if(TextUtils.isEmpty(up)|| !isFloat(up)) {
        		return;
        	}
        	if(Float.valueOf(up)<mYClose) {
        		Toast.makeText(this,"预警值应大于"+mYClose, Toast.LENGTH_SHORT).show();
        		return;
        	}
        	if(TextUtils.isEmpty(down)|| !isFloat(down)) {
        		return;
        	}
        	if(Float.valueOf(down)<0||Float.valueOf(down)>=mYClose) {
        		Toast.makeText(this,"预警值应大于 0,且小于 "+mYClose, Toast.LENGTH_SHORT).show();
        		return;
        	}
        	
        }
        // With the switch off, an empty field falls back to the saved target, or to 0, through
        // getUpPrice and getDownPrice.
        mUpPrice = getUpPrice();
        mDownPrice = getDownPrice(); 
        // The rise and drop targets follow the switch. The absolute top and floor alerts, which
        // this screen does not show, are sent back as the server saved them.
        int alarm = mIfOpen ? 1 : 0;
        mUserAPI.addStockNotify(this, mUserToken, mCode, mMarketId, mYClose, mUpPrice, mDownPrice,
                mDataModel.getTopPrice(), mDataModel.getFloorPrice(), alarm, alarm,
                mDataModel.getTopAlarm(), mDataModel.getFloorAlarm(), alarm, mDay);
    }
    /**
     * Returns the typed rise target. An empty field falls back to the saved alert's up price, or
     * to 0 when there is no saved value.
     */
    public Float getUpPrice() {
       String up = "0";
       String s = mIncreasePrice.getText().toString();
       if (TextUtils.isEmpty(s)) {
          if (mDataModel != null) {
              if (mDataModel.getUpPrice() != null) {
                  return mDataModel.getUpPrice();
              }
          }
       } else {
          up = s;
       }
       return Float.valueOf(up);
    }
    /**
     * Same fallback for the drop target: the typed value, else the saved down price, else 0.
     */
    public Float getDownPrice() {
       String down = "0";
       String s = mDropPrice.getText().toString();
       if (TextUtils.isEmpty(s)) {
          if (mDataModel != null) {
              if (mDataModel.getDownPrice() != null) {
                  return mDataModel.getDownPrice();
              }
          }
       } else {
          down = s;
       }
       return Float.valueOf(down);
    }
    /**
     * Handles both alert replies, told apart by the request name in extra. A null reply becomes
     * NETWORK_ERROR and is shown as a toast. Only a model with code "200" counts as success. For
     * GetStockNotify, success stores the result, enables the switch and posts UPDATE_UI, while a
     * failure shows the server's message.
     */
    @Override
    public void onResponse(Object object, String extra, boolean frmCache) {
        super.onResponse(object, extra, frmCache);
        dismissLoadingDialog();
        try {
            if (object == null) {
            throw new MTException(MTException.NETWORK_ERROR);
            }
            String response = (String) object;
            if (extra.contains("AddStockNotify")) {
                MTBaseModel baseModel = FastJSONParser.getBean(response,
                        MTBaseModel.class);

                if (baseModel != null) {
                    // Any code other than "200" shows the failure toast; nothing is shown when the
                    // parser returns null.
                    if (baseModel.getCode().equals("200")) {
                        Toast.makeText(this, "预警更新成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (baseModel != null) {
                            Toast.makeText(this, "预警更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (extra.contains("GetStockNotify")) {
                MTBaseModel baseModel = FastJSONParser.getBean(response,
                        MTBaseModel.class);
                if (baseModel != null) {
                    if (baseModel.getCode().equals("200")) {
                        mDataModel = baseModel.getResult();
                        // Without a result the switch stays disabled and the form stays greyed
                        // out.
                        if( mDataModel != null ) {
                            mSwitchBtn.setEnabled(true);
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else {
                        if (baseModel != null) {
                            Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (MTException e) {
            int errorCode = e.getCode();
            switch (errorCode) {
                case MTException.NETWORK_ERROR:
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        } finally {
            // Runs after success, failure or a network error alike. Once the finish button has
            // been pressed, any reply syncs the saved stock list and closes the screen.
            if(mClose) {
            	MTSavedCustomStockUtil.getInstance(this).syncListFromNetwork();
            	finish();
            }
        }
        
    }

    /**
     * Called from the finish button, isYCloseDisable and the reply handler, and closes with a
     * left-to-right slide transition.
     */
    @Override
    public void finish() {
        Intent i = new Intent();
        i.setClass(getApplicationContext(), MTDetailActivity.class);
        if (i.resolveActivity(getPackageManager()) == null) {
            MTCacheStock cacheStock = MTCacheStock.getInstance();
            cacheStock.clear();
            cacheStock.setId(mCode);
            cacheStock.setName(mName);
            cacheStock.setMarketId(mMarketId);
            startActivity(i);
        }
        super.finish();
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }
    
    /**
     * Created in onCreate with no looper given, so it runs on the main thread and its messages
     * queue behind the current UI work.
     */
    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_EDIT_TEXT:
                    if (isYCloseDisable()) return;
                    // With mYClose 10 this writes "11.00", "+10.00%", "9.00" and "-10.00%".
                    mIncreasePrice.setText(String.format( "%.2f", 1.1f  * mYClose));
                    mIncreasePercent.setText("+10.00%");
                    mDropPrice.setText(String.format( "%.2f", 0.9f  * mYClose));
                    mDropPercent.setText("-10.00%");
                    break;
                case SET_ORIGINAL_DATA:
                    // Missing extras leave name and code null and the market id at -1; the alert
                    // is still requested with them.
                    Intent intent = getIntent();
                    mName = intent.getStringExtra("key_stock_name");
                    mCode = intent.getStringExtra("key_stock_id");
                    mMarketId = intent.getIntExtra("key_stock_market_id", -1);
                    mPriceColor = intent.getIntExtra("price_color", 0);
                    setIntentData();
                    getWarn();
                    // Greys out the form until UPDATE_UI turns it on.
                    setState(false);
                    break;
                case UPDATE_UI:
                    
                    // Enabled before mYClose is read, but within the same message, so no edit can
                    // run in between.
                    setState(true);
                    mYClose = mDataModel.getStockYClose();
                    Integer suspend = mDataModel.getIsStop();
                    // A getIsStop value of exactly 0 uses the live price. Any other value, or
                    // none, shows mYClose as the current price.
                    if (suspend != null&&suspend==0  ){
                    	mNowPrice = mDataModel.getStockPrice();
                    }
                    else {
                    	mNowPrice = mYClose;
                    }
                    // Red above the base, green below, white when equal.
                    if (mNowPrice > mYClose) {
                        mNowPriceTextView.setTextColor(MTConst.RED);
                    } else if (mNowPrice < mYClose) {
                        mNowPriceTextView.setTextColor(MTConst.GREEN);
                    } else {
                        mNowPriceTextView.setTextColor(MTConst.WHITE);
                    }
                    mNowPriceTextView.setText(String.format( "%.2f", mNowPrice));
     
                   
                    // A saved alert is used only when the current price lies within its up and
                    // down targets. Otherwise mHalfYclose is set and the handler leaves without
                    // posting SET_EDIT_TEXT or touching the switch.
                    if (mDataModel.getHasAlarm().intValue() == 1) {
                        Float upPrice = mDataModel.getUpPrice();
                        Float downPrice = mDataModel.getDownPrice();
                        if (!(mNowPrice <= upPrice && mNowPrice >= downPrice)) {
                            mDaysRemaining.setVisibility(View.GONE);
                            mHalfYclose = true;
                            break;
                        }
                        mUpPrice = upPrice;
                        mDownPrice = downPrice;
                        // Only an alarm switch value of 1 counts as on.
                        if (mDataModel.getAlarmSW().intValue() == 1) {
                            mIfOpen = true;
                        } else {
                            mIfOpen = false;
                        }
                        // Remaining lifetime in milliseconds; zero or less shows the ±5% defaults
                        // instead of the saved targets.
                        Long Daysremaining = mDataModel.getExpiredTime();
                        if (Daysremaining <= 0) {
                            mHalfYclose = true;
                            mUIHandler.sendEmptyMessage(SET_EDIT_TEXT);
                            break;
                        }
                        mHalfYclose = false;
                        mUIHandler.sendEmptyMessage(SET_EDIT_TEXT);
                        // Converts to whole days, rounding up. One day is 86400000 ms, so
                        // 172800000 gives 2 and 86400001 also gives 2.
                        if (Daysremaining % 86400000 == 0) {
                            mDay = (int) (Daysremaining / 86400000);
                        } else {
                            mDay = (int) (Daysremaining / 86400000) + 1;
                        }
                        // Clearing mLastClickButton and calling dayClick(null) unchecks all six
                        // day buttons. The label then shows the saved count, and any day button
                        // the user clicks counts as a new choice.
                        mLastClickButton = null;
                        mDaysRemaining.setVisibility(View.VISIBLE);
                        String remainingString = String.format(getResources().getString(R.string.string_warn_days_remaining),mDay);
                        mDaysRemaining.setText(remainingString);
                        dayClick(null);
                        // If this changes the switch, onCheckedChanged applies setState for the
                        // saved state and stores mIfOpen again.
                        mSwitchBtn.setChecked(mIfOpen);
                    } else {
                        mDaysRemaining.setVisibility(View.GONE);
                        // No saved alert, so the fields get the ±10% defaults.
                        mUIHandler.sendEmptyMessage(RESET_EDIT_TEXT);
                    }
                    break;
                case SET_EDIT_TEXT:
                    // With mYClose 10, mUpPrice 12 and mDownPrice 8 this writes "12.00",
                    // "+20.00%", "8.00" and "-20.00%".
                    if (!mHalfYclose) {
                        Float upPercent = (mUpPrice - mYClose) / mYClose * 100;
                        Float downPercent = (mDownPrice - mYClose) / mYClose * 100;
                        mIncreasePrice.setText(String.format( "%.2f", mUpPrice));
                        mIncreasePercent.setText("+" + String.format( "%.2f", upPercent) + "%");
                        mDropPrice.setText(String.format( "%.2f", mDownPrice));
                        mDropPercent.setText(String.format( "%.2f", downPercent) + "%");
                    } else {
                        // With mYClose 10 the defaults are "10.50", "+5.00%", "9.50" and "-5.00%".
                        mIncreasePrice.setText(String.format( "%.2f", 1.05f * mYClose));
                        mIncreasePercent.setText("+5.00%");
                        mDropPrice.setText(String.format( "%.2f", 0.95f  * mYClose));
                        mDropPercent.setText("-5.00%");
                    }
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);

        }
    }
    /**
     * Hides mView1 to mView3 while a field has focus and shows them otherwise.
     */
    private void upTheUI(Boolean hasFocus) {
        if(hasFocus) {
              mView1.setVisibility(View.GONE);
              mView2.setVisibility(View.GONE);
              mView3.setVisibility(View.GONE);
             
         }else {
             mView1.setVisibility(View.VISIBLE);
             mView2.setVisibility(View.VISIBLE);
             mView3.setVisibility(View.VISIBLE);
         }     
    }
    /**
     * Requests focus on each of the four fields in turn. Only the last request lasts, so focus
     * ends on mIncreasePrice.
     */
    private void toFocusless() {
        mIncreasePercent.requestFocus();
        mDropPrice.requestFocus();
        mDropPercent.requestFocus();
        mIncreasePrice.requestFocus();
        
    }
    /**
     * Checks characters only: digits, dots, plus and minus signs, and the bar character the class
     * also lists, in any order. An empty string also matches.
     */
    public boolean isFloat(String str){
        return str.matches("[\\d|\\.|\\+\\-]*");
    }

    /**
     * Returns false to MTActivity on every call.
     */
    @Override
    public boolean isDisable() {
        return false;
    }

}
