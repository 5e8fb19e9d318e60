/*
 * Builds a custom on-screen keyboard for entering stock codes and passes each key press to a
 * registered StockKeyboardListener instead of editing text directly. The view holds three prebuilt
 * panels: a numeric pad with stock-prefix shortcuts, a QWERTY letter pad, and a voice panel.
 * onUpdateKeyboard swaps which panels are attached. Every key carries a tag, and onClick
 * dispatches on it. Negative MTKeyCode values are commands, small integers are digits, larger
 * integers are character codes, and String tags are whole shortcut texts. registerKeyBoard must
 * bind an EditText before a delete key is used, because the delete path reads that field's text
 * length.
 */
package com.ixrelor.moneytree.keyboard;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.RepeatButton;

/**
 * One instance serves as the click listener for every key with an Integer tag, the item listener
 * for lists, and the repeat listener for both delete keys, so all routing ends up in onClick,
 * onItemClick or onRepeat.
 */
public class StockKeyboardView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, RepeatButton.OnRepeatListener {

	private ImageView mSpeakerMask;
	private RelativeLayout mSpeakerLayout;
	private ObjectAnimator mAnimSpeakMask;

	private LinearLayout mLatinKeyboard;
	private LinearLayout mNumbericKeyboard;
	private LinearLayout mHeadSpeaker;

	private Context mContext;

	private static final float	TEXT_SIZE = 24f;
    /**
     * Index 0 is the letter keyboard's submit key and index 1 is the numeric keyboard's;
     * setSubmitText and setEnabledSubmit always update both, so the two stay identical whichever
     * panel is showing.
     */
    private TextView[] mSubmitBtns;
    /**
     * Master switch that setEnabledSubmit ANDs with its argument; while it is false, the submit
     * keys stay disabled even after a key press.
     */
    private boolean mEnabled = true;

	private int mDisplayHeight;
    private int mDisplayWidth;
    /**
     * Set to false whenever a keyboard panel is attached and true when the voice panel is;
     * onUpdateKeyboard(false) reads it to know whether a keyboard was up before.
     */
    private boolean mbShowKeyBoard = true;
    /**
     * True means the numeric pad is the one currently attached, because onUpdateKeyboard flips
     * this flag after choosing which pad to show.
     */
    private boolean mbIsNumberic = false;
    /**
     * Input type of the registered EditText, saved so unregisterKeyBoard can restore it after
     * registerKeyBoard forced TYPE_NULL.
     */
    private int	mInputType;

	/**
	 * Field bound by registerKeyBoard; onClick's delete case and onRepeat read its text length, so
	 * it must be set before either delete key fires.
	 */
	private EditText mEditText;

	private StockKeyboardListener mKeyListener;// 普通键盘孔事件监听器
	private VoiceCall mVoiceCall;// 语音监听器

	/**
	 * Command codes are negative so they can never collide with digit tags 0 to 9 or the positive
	 * character-code tags that onClick's default branch turns into text.
	 */
	public class MTKeyCode {
		// 删除键值
		public static final int KEY_DELETE = -1;
		// 隐藏键值
		public static final int KEY_HIDE = -2;
		// 清空键值
		public static final int KEY_CLEAR = -3;
		// 模式转换键值
		public static final int KEY_MODE = -4;
		// 编辑完成键值
		public static final int KEY_SUBMIT = -5;

		// 切换语音键值
		public static final int VOICE_MODE = -6;
		// 切换扬声器键值
		public static final int SPEAKER_MODE = -7;
	}

	/**
	 * @Description:语音状态回调接口
	 */
	public interface VoiceCall {
		public void voiceStart();

		public void voiceResult(String result, boolean isFinal);

		public void voiceEnd(boolean success);
	}

	public StockKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public StockKeyboardView(Context context) {
		super(context);
		initLayout(context);
	}

	public void setVoiceCall(VoiceCall voiceCall) {
		mVoiceCall = voiceCall;
	}

	private void initDisplayMetrics()
    {
        mDisplayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mDisplayHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    }

	/**
	 * Order matters here: the submit array must exist before either keyboard stores its submit
	 * key, both keyboards must exist before setEnabledSubmit touches both entries, and
	 * onUpdateKeyboard runs last to attach the first visible panel.
	 */
	private void initLayout(Context context) {
		mContext = context;

		initDisplayMetrics();

		this.mSubmitBtns = new TextView[2];

		this.setOrientation(LinearLayout.VERTICAL);

		initHeadSpeaker();

		initNumbericKeyboard();
		initLatinKeyboard();

		initSpeakerLayout();

		// Starts with submit disabled because no key has been typed yet.
		setEnabledSubmit(false);
		// With mbIsNumberic still false, this takes the else branch: it attaches the header and
		// numeric pad, then sets mbIsNumberic to true, so the numeric pad is what the user sees
		// first.
		onUpdateKeyboard(true);
	}

	/**
	 * Voice panel, shown alone by onUpdateKeyboard(false): a centred speaker image, a mask of the
	 * same size stacked on it, and a bottom-centred label.
	 */
	private void initSpeakerLayout() {
		mSpeakerLayout = new RelativeLayout(mContext);
		mSpeakerLayout.setBackgroundColor(Color.WHITE);
		mSpeakerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, MTMyActivity.GP(658)));

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(540), MTMyActivity.GP(250));
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
		ImageView speaker = new ImageView(mContext);
		// Both the speaker and its mask carry VOICE_MODE, so tapping either one runs
		// onUpdateKeyboard(true) and returns to a keyboard.
		speaker.setTag(MTKeyCode.VOICE_MODE);
		speaker.setOnClickListener(this);
		speaker.setBackground(MTBitmapUtil.get(mContext,
                R.drawable.icon_speaker_anim));
		mSpeakerLayout.addView(speaker, relParams);

		relParams = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(540), MTMyActivity.GP(250));
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
		// Added after the speaker, so it draws on top with the same size and centring, and its
		// alpha animation fades it over the image.
		mSpeakerMask = new ImageView(mContext);
		mSpeakerMask.setTag(MTKeyCode.VOICE_MODE);
		mSpeakerMask.setOnClickListener(this);
		mSpeakerMask.setBackground(MTBitmapUtil.get(mContext,
                R.drawable.icon_speaker_anim_mask));
		mSpeakerLayout.addView(mSpeakerMask, relParams);

		// Fades the mask in and out (alpha 0 to 1 to 0) once per 1000 ms, repeating without end;
		// this method only configures the animator and does not start it.
		mAnimSpeakMask = ObjectAnimator.ofFloat(mSpeakerMask, "alpha", 0, 1, 0);
		mAnimSpeakMask.setRepeatCount(ObjectAnimator.INFINITE);
		mAnimSpeakMask.setDuration(1000);

	    relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT);
	    relParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    relParams.bottomMargin = MTMyActivity.GP(28);

	    TextView tvFinish = new TextView(mContext);
	    tvFinish.setText("完成");
	    tvFinish.setTextColor(Color.BLACK);
	    tvFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54F);
	    mSpeakerLayout.addView(tvFinish, relParams);
	}

	@SuppressLint("NewApi")
	private void initHeadSpeaker() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeadSpeaker = new LinearLayout(mContext);
		mHeadSpeaker.setLayoutParams(params);
		mHeadSpeaker.setOrientation(HORIZONTAL);
		mHeadSpeaker.setGravity(Gravity.BOTTOM);
        mHeadSpeaker.setBackgroundResource(R.drawable.speaker_bg);

		TextView speakerInfo = new TextView(mContext);
		speakerInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		speakerInfo.setTextColor(Color.BLACK);
        speakerInfo.setText("点击说话");
		speakerInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				0, MTMyActivity.GP(88));
		textParams.weight = 1;
		textParams.rightMargin = MTMyActivity.GP(34);
		textParams.bottomMargin = MTMyActivity.GP(8);
		mHeadSpeaker.addView(speakerInfo, textParams);

		ImageView imgSpeaker = new ImageView(mContext);
        imgSpeaker.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_speaker));

		// The SPEAKER_MODE tag makes onClick call VoiceCall.voiceStart, but only if setVoiceCall
		// has supplied a callback.
		imgSpeaker.setTag(MTKeyCode.SPEAKER_MODE);
		imgSpeaker.setOnClickListener(this);

		LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
				MTMyActivity.GP(180), MTMyActivity.GP(180));
		imgParam.weight = 0;
		imgParam.bottomMargin = MTMyActivity.GP(14);
		mHeadSpeaker.addView(imgSpeaker, imgParam);

		TextView speakerSearch = new TextView(mContext);
		speakerSearch.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		speakerSearch.setTextColor(Color.BLACK);
		speakerSearch.setText("语音搜索");
		speakerSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		textParams = new LinearLayout.LayoutParams(0, MTMyActivity.GP(88));
		textParams.weight = 1;
		textParams.leftMargin = MTMyActivity.GP(34);
		textParams.bottomMargin = MTMyActivity.GP(8);
		mHeadSpeaker.addView(speakerSearch, textParams);
	}

	private static final int BUTTON_HEIGHT = 85;
	private static final int BUTTON_MARGIN = 4;
	private static final int BUTTON_MARGIN_FIX = -2;
	private static final int BUTTON_WIDTH = 96;
	private static final int LATIN_TEXT_SIZE = 70;
	private static final int LATIN_BUTTON_PADDING = 10;

	/**
	 * Lays out a left column of stock-prefix shortcut keys beside a block of a 3x3 digit grid, a
	 * column of delete, hide and clear keys, and a bottom row with ABC, 0 and submit.
	 */
	private void initNumbericKeyboard() {
	// @formatter:off
	/*
	 *  【600   1 2 3 [删除]
	 *  【601   4 5 6 [隐藏]
	 *  【000   7 8 9 [清空]
	 *  【002   ABC 0 [完成]
	 *  【300
	*/
	// @formatter:on

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mNumbericKeyboard = new LinearLayout(mContext);
		mNumbericKeyboard.setLayoutParams(layoutParams);
		mNumbericKeyboard.setOrientation(LinearLayout.HORIZONTAL);
		mNumbericKeyboard.setBackgroundColor(Color.rgb(210, 214, 218));

		//【1	2	3	[删除]
		//【4	5	6	[隐藏]
		//【7	8	9	[清空]
		LinearLayout digitLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		digitLayout.setOrientation(LinearLayout.HORIZONTAL);
		verticalLayoutParams.leftMargin = MTMyActivity.GP(18);
		digitLayout.setLayoutParams(verticalLayoutParams);


		//【600
		//【601
		//【000
		//【002
		//【300
		LinearLayout lstStockLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams horizontalLinearLayoutParams = new LinearLayout.LayoutParams
				(MTMyActivity.GP(219), LinearLayout.LayoutParams.WRAP_CONTENT);
		horizontalLinearLayoutParams.leftMargin = MTMyActivity.GP(18);
		horizontalLinearLayoutParams.topMargin = MTMyActivity.GP(36);
		lstStockLayout.setLayoutParams(horizontalLinearLayoutParams);
		lstStockLayout.setPadding(0, 0, 0, 0);
		lstStockLayout.setGravity(Gravity.CENTER);
		lstStockLayout.setOrientation(LinearLayout.VERTICAL);

		// Each prefix is both the label and the String tag, so a tap sends the whole prefix, for
		// example "600", as a single onKeyDown.
		String stock[] = { "600", "601", "000", "002", "300" };

		int i=0;
		while(i<stock.length){
			TextView stockID = new TextView(mContext);
			LinearLayout.LayoutParams stockIDLayout = new LinearLayout.LayoutParams
					(MTMyActivity.GP(218),MTMyActivity.GP(108));
			// Only keys after the first get a top gap, so the column starts flush with its own top
			// margin.
			if(i!=0)
				stockIDLayout.topMargin = MTMyActivity.GP(16);
			stockID.setLayoutParams(stockIDLayout);
			stockID.setGravity(Gravity.CENTER);
			stockID.setTextColor(Color.BLACK);
			stockID.setText(stock[i]);
			// These keys use their own listener because their tags are Strings, while onClick
			// casts every tag to Integer.
			stockID.setOnClickListener(new ShortcutClickListener());
			stockID.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(60));
			stockID.setBackgroundResource(R.drawable.keybordbg);
			stockID.setTag(stock[i]);

			lstStockLayout.addView(stockID);
			i++;
		}

		mNumbericKeyboard.addView(lstStockLayout);

		LinearLayout numericButtonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams bottomButtonsLayoutParams = new LinearLayout
				.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		numericButtonLayout.setLayoutParams(bottomButtonsLayoutParams);
		numericButtonLayout.setOrientation(LinearLayout.VERTICAL);
		digitLayout.addView(numericButtonLayout);

		int number = 0;

		// Three rows of three; every row except the last gets a bottom margin, so the gaps fall
		// only between rows.
		for(int row=0;row<3;row++){
			LinearLayout numberRowLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams keyLayoutParams = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(row != 2)
				keyLayoutParams.bottomMargin = MTMyActivity.GP(45);

			numberRowLayout.setLayoutParams(keyLayoutParams);
			numberRowLayout.setOrientation(LinearLayout.HORIZONTAL);

			for(int column=0;column<3;column++){
				LinearLayout.LayoutParams numLayoutParams = new LinearLayout.LayoutParams
						(MTMyActivity.GP(189),MTMyActivity.GP(117));
				TextView numberText = new TextView(mContext);


				if(column!=0)
					numLayoutParams.leftMargin = MTMyActivity.GP(18);

				numberText.setLayoutParams(numLayoutParams);

				numberText.setBackgroundResource(R.drawable.keybordbg);

				// Pre-increment makes the first key 1 and the last 9; the same number becomes the
				// Integer tag, and onClick's 0 to 9 branch turns it back into the digit text.
				numberText.setText(String.valueOf(++number));
				numberText.setTextColor(Color.BLACK);
				numberText.setGravity(Gravity.CENTER);
				numberText.setOnClickListener(this);
				numberText.setTag(number);
				numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
				numberRowLayout.addView(numberText);
			}
			numericButtonLayout.addView(numberRowLayout);
		}

		//[删除]
		//[隐藏]
		//[清空]
        LinearLayout funcButtonsLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams funcButtonsParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        funcButtonsParams.leftMargin = MTMyActivity.GP(18);
        funcButtonsLayout.setLayoutParams(funcButtonsParams);
        funcButtonsLayout.setOrientation(LinearLayout.VERTICAL);
        digitLayout.addView(funcButtonsLayout);

        //删除
        LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams
                (MTMyActivity.GP(189), MTMyActivity.GP(117));
        RepeatButton deleteButton = new RepeatButton(mContext);
        deleteButton.setLayoutParams(deleteButtonParams);
        deleteButton.setImageResource(R.drawable.key_delete);
        deleteButton.setOnClickListener(this);
        deleteButton.setTag(MTKeyCode.KEY_DELETE);
        deleteButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
        // The repeat callback goes to onRepeat, which repeats the delete behaviour while the key
        // is held, on top of the single onClick delete.
        deleteButton.setOnRepeatListener(this, 50);
        funcButtonsLayout.addView(deleteButton);

        //隐藏
        LinearLayout.LayoutParams hideButtonParams = new LinearLayout.LayoutParams
                (MTMyActivity.GP(189), MTMyActivity.GP(117));
        hideButtonParams.topMargin = MTMyActivity.GP(45);
        Button hideButton = new Button(mContext);
        hideButton.setLayoutParams(hideButtonParams);
        hideButton.setOnClickListener(this);
        hideButton.setTag(MTKeyCode.KEY_HIDE);
        hideButton.setText("隐藏");
        hideButton.setTextColor(Color.BLACK);
        hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        hideButton.setGravity(Gravity.CENTER);
		hideButton.setIncludeFontPadding(false);
		hideButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
        funcButtonsLayout.addView(hideButton);

        //清空
        TextView clearButton = new TextView(mContext);
        LinearLayout.LayoutParams clearButtonParams = new LinearLayout.LayoutParams
                (MTMyActivity.GP(189), MTMyActivity.GP(117));
        clearButtonParams.topMargin = MTMyActivity.GP(45);
        clearButton.setLayoutParams(clearButtonParams);
        clearButton.setText("清空");
        clearButton.setGravity(Gravity.CENTER);
		clearButton.setIncludeFontPadding(false);
		clearButton.setTextColor(Color.BLACK);
		clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		clearButton.setOnClickListener(this);
		clearButton.setTag(MTKeyCode.KEY_CLEAR);
        clearButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
        funcButtonsLayout.addView(clearButton);

		//【ABC】 【0】 【完成】
		LinearLayout bottomButtonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams bottomButtonLayoutParams = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomButtonLayoutParams.topMargin = MTMyActivity.GP(45);
		bottomButtonLayoutParams.leftMargin = MTMyActivity.GP(18);
		bottomButtonLayout.setLayoutParams(bottomButtonLayoutParams);
		bottomButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		//ABC
        TextView abcButton = new TextView(mContext);
        LinearLayout.LayoutParams abcButtonParams = new LinearLayout.LayoutParams
                (MTMyActivity.GP(189), MTMyActivity.GP(117));
        abcButton.setLayoutParams(abcButtonParams);
        abcButton.setText("ABC");
        abcButton.setGravity(Gravity.CENTER);
        abcButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
        abcButton.setTag(MTKeyCode.KEY_MODE);
		abcButton.setIncludeFontPadding(false);
		abcButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
        abcButton.setOnClickListener(this);
        abcButton.setTextColor(Color.BLACK);

        bottomButtonLayout.addView(abcButton);

		//0
		TextView zeroButton = new TextView(mContext);
		LinearLayout.LayoutParams zeroButtonParams = new LinearLayout.LayoutParams
				(MTMyActivity.GP(189), MTMyActivity.GP(117));
		zeroButtonParams.leftMargin = MTMyActivity.GP(18);

		zeroButton.setLayoutParams(zeroButtonParams);
		zeroButton.setText("0");
		zeroButton.setGravity(Gravity.CENTER);
		zeroButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
		zeroButton.setTag(0);
		zeroButton.setIncludeFontPadding(false);
		zeroButton.setBackgroundResource(R.drawable.keybordbg);
		zeroButton.setOnClickListener(this);
		zeroButton.setTextColor(Color.BLACK);
		bottomButtonLayout.addView(zeroButton);

		//【完成
        mSubmitBtns[1] = new TextView(mContext);
        // Width 396 equals two 189 keys plus the 18 gap, so the bottom row (189 + 18 + 189 + 18 +
        // 396 = 810) lines up with the grid plus function column above it (3*189 + 2*18 + 18 + 189
        // = 810).
        LinearLayout.LayoutParams completeButtonParams = new LinearLayout.LayoutParams
                (MTMyActivity.GP(396), MTMyActivity.GP(117));
	    completeButtonParams.leftMargin = MTMyActivity.GP(18);

        mSubmitBtns[1].setLayoutParams(completeButtonParams);
        mSubmitBtns[1].setText("完成");
		mSubmitBtns[1].setGravity(Gravity.CENTER);
		mSubmitBtns[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
		mSubmitBtns[1].setTag(MTKeyCode.KEY_SUBMIT);
		mSubmitBtns[1].setIncludeFontPadding(false);
		mSubmitBtns[1].setBackgroundResource(R.drawable.drawable_keyboard_func);
		mSubmitBtns[1].setOnClickListener(this);
		mSubmitBtns[1].setTextColor(Color.BLACK);
        bottomButtonLayout.addView(mSubmitBtns[1]);

		// Stacks the digit block over the bottom row and adds both to the right of the shortcut
		// column in the horizontal root.
		LinearLayout keyboardLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams keyboardLayoutParams = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		keyboardLayoutParams.topMargin = MTMyActivity.GP(36);
		keyboardLayout.setLayoutParams(keyboardLayoutParams);
		keyboardLayout.setOrientation(LinearLayout.VERTICAL);
		keyboardLayout.addView(digitLayout);
		keyboardLayout.addView(bottomButtonLayout);
		mNumbericKeyboard.addView(keyboardLayout);
	}

	/**
	 * Casts the touched view to ListView, so it must only be attached to a ListView; it feeds each
	 * event to the list's own onTouchEvent and returns false.
	 */
	public class SmoothTouchListener implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.onTouchEvent(event);
			ListView listView = (ListView) v;

			final int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				break;

			case MotionEvent.ACTION_CANCEL:case MotionEvent.ACTION_UP:
					if(listView.getChildCount()==0) break;
					View onTop = listView.getChildAt(0);
					int onTopHeight = onTop.getMeasuredHeight();

					int onTopOffset = onTop.getTop();
				break;
			}
			return false;
		}

	}

	/**
	 * Sends the String tag of a shortcut key through onKeyDown unchanged, and does nothing when no
	 * listener is registered.
	 */
	private class ShortcutClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			String key = (String) v.getTag();
            if (null != mKeyListener) {
                mKeyListener.onKeyDown(key);
            }
		}
	}

	/**
	 * Builds three letter rows, a row with the ABC-to-123 switch, space and submit, and hide and
	 * delete keys placed at the ends of the third row.
	 */
	private void initLatinKeyboard() {

		mLatinKeyboard = new LinearLayout(mContext);
		mLatinKeyboard.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mLatinKeyboard.setOrientation(LinearLayout.VERTICAL);

		mLatinKeyboard.setBackgroundColor(Color.rgb(210, 214, 218));

		char[] line1 = { 'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P' };
		char[] line2 = { 'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L' };
		char[] line3 = { 'Z', 'X', 'C', 'V', 'B', 'N', 'M' };

		LinearLayout.LayoutParams keyLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A single LayoutParams object is shared by every letter key, so changing it changes all
		// of them. Each key takes 88 plus 10 on both sides, so the 10-key top row needs 10*108 =
		// 1080 units.
		LinearLayout.LayoutParams keyBoardLayout2 = new LinearLayout.LayoutParams(
				MTMyActivity.GP(88), 	MTMyActivity.GP(117));
		 keyLayout.setMargins(0, 0, 0, MTMyActivity.GP(18));
		 keyBoardLayout2.setMargins(MTMyActivity.GP(LATIN_BUTTON_PADDING),
		 0,MTMyActivity.GP(LATIN_BUTTON_PADDING), 0);

		LinearLayout latinLayout = null;
		// 第一行Q-P
		latinLayout = new LinearLayout(mContext);
		latinLayout.setLayoutParams(keyLayout);
		latinLayout.setPadding(0, MTMyActivity.GP(5), 0, 0);
		latinLayout.setGravity(Gravity.CENTER);
		for(int i=0;i<line1.length;i++){
			TextView letter = new TextView(mContext);
			letter.setLayoutParams(keyBoardLayout2);
			letter.setTextColor(Color.BLACK);
			String alphabet = String.valueOf(line1[i]);
			letter.setText(alphabet);
			letter.setOnClickListener(this);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
			letter.setGravity(Gravity.CENTER);
			// The tag is the character code, for example 'Q' gives 81, which onClick's default
			// branch casts back to a char to produce "Q".
			letter.setTag((int) line1[i]);
			letter.setBackgroundResource(R.drawable.keybordbg);
			latinLayout.addView(letter);
		}
		mLatinKeyboard.addView(latinLayout);


		// 第二行A-L
		latinLayout = new LinearLayout(mContext);
		latinLayout.setLayoutParams(keyLayout);
		latinLayout.setGravity(Gravity.CENTER);
		for(int i=0;i<line2.length;i++){
			TextView letter = new TextView(mContext);
			letter.setLayoutParams(keyBoardLayout2);
			letter.setTextColor(Color.BLACK);
			String alphabet = String.valueOf(line2[i]);
			letter.setText(alphabet);
			letter.setOnClickListener(this);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
			letter.setGravity(Gravity.CENTER);
			letter.setTag((int) line2[i]);
			letter.setBackgroundResource(R.drawable.keybordbg);
			latinLayout.addView(letter);
		}

		mLatinKeyboard.addView(latinLayout);

		// 第三行Z-M
		int i = 0, k = line3.length;

		// The third row uses a RelativeLayout so the seven centred letters sit between a hide key
		// pinned left and a delete key pinned right, each inset by 12.
		RelativeLayout relLayout = new RelativeLayout(mContext);
		relLayout.setLayoutParams(keyLayout);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//居中

		latinLayout = new LinearLayout(mContext);
		latinLayout.setLayoutParams(relParams);
		latinLayout.setGravity(Gravity.CENTER);
		for (i = 0; i < k; i++) {
			TextView letter = new TextView(mContext);
			letter.setLayoutParams(keyBoardLayout2);
			letter.setText(String.valueOf(line3[i]));
			letter.setTextColor(Color.BLACK);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(70));
			letter.setGravity(Gravity.CENTER);
			letter.setTag((int) line3[i]);
			letter.setOnClickListener(this);
			letter.setBackgroundResource(R.drawable.keybordbg);
			latinLayout.addView(letter);
		}

		TextView hideBtn = new TextView(mContext);
		RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(125), MTMyActivity.GP(117));
		reParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		reParams.leftMargin = MTMyActivity.GP(12);
		hideBtn.setLayoutParams(reParams);
		hideBtn.setBackgroundResource(R.drawable.drawable_keyboard_func);
		hideBtn.setText("隐藏");
		hideBtn.setGravity(Gravity.CENTER);
		hideBtn.setTextColor(Color.BLACK);
		hideBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		hideBtn.setIncludeFontPadding(false);
		hideBtn.setTag(MTKeyCode.KEY_HIDE);
		hideBtn.setOnClickListener(this);
		relLayout.addView(hideBtn);

		RepeatButton deleteBtn = new RepeatButton(mContext);
		RelativeLayout.LayoutParams rep = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(125), MTMyActivity.GP(117));
		rep.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rep.rightMargin = MTMyActivity.GP(12);
		deleteBtn.setLayoutParams(rep);
		deleteBtn.setBackgroundResource(R.drawable.drawable_keyboard_func);
		deleteBtn.setImageResource(R.drawable.key_delete);
		deleteBtn.setTag(MTKeyCode.KEY_DELETE);
		deleteBtn.setOnClickListener(this);
		deleteBtn.setOnRepeatListener(this, 50);

		deleteBtn.setScaleType( ImageView.ScaleType.FIT_CENTER );

		relLayout.addView(deleteBtn);
		// The centred letter strip is added after the two corner keys, so it is the last child in
		// the row.
		relLayout.addView(latinLayout);
		mLatinKeyboard.addView(relLayout);

		latinLayout = new LinearLayout(mContext);
		latinLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		latinLayout.setPadding(0, 0, 0, MTMyActivity.GP(8));
		latinLayout.setGravity(Gravity.CENTER);
		TextView btnStartNumber = new TextView(mContext);
		LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(MTMyActivity.GP(248), MTMyActivity.GP(117));
		btnStartNumber.setLayoutParams(sp);
		btnStartNumber.setTag(MTKeyCode.KEY_MODE);
		btnStartNumber.setText("123");
		btnStartNumber.setGravity(Gravity.CENTER);
		btnStartNumber.setTextColor(Color.BLACK);
		btnStartNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(60));
		btnStartNumber.setBackgroundResource(R.drawable.drawable_keyboard_func);
		btnStartNumber.setOnClickListener(this);
		latinLayout.addView(btnStartNumber);

		TextView keySpace = new TextView(mContext);
		LinearLayout.LayoutParams sp1 = new LinearLayout.LayoutParams(MTMyActivity.GP(522), MTMyActivity.GP(117));
		sp1.leftMargin = MTMyActivity.GP(20);
		sp1.rightMargin = MTMyActivity.GP(20);
		keySpace.setLayoutParams(sp1);
		keySpace.setBackgroundResource(R.drawable.keybordbg);
		keySpace.setText("space");
		keySpace.setGravity(Gravity.CENTER);
		// Tag 32 falls outside both numeric ranges in onClick, so it is cast to a char and sent as
		// " ".
		keySpace.setTag((int) ' ');
		keySpace.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
		keySpace.setIncludeFontPadding(false);
		keySpace.setOnClickListener(this);
		latinLayout.addView(keySpace);

		// The letter pad's submit key fills slot 0 of the shared array; its initial colour and
		// enabled state are set later by setEnabledSubmit in initLayout.
		mSubmitBtns[0] = new TextView(mContext);
		mSubmitBtns[0].setLayoutParams(new LinearLayout.LayoutParams(MTMyActivity.GP(248), MTMyActivity.GP(117)));
		mSubmitBtns[0].setTag(MTKeyCode.KEY_SUBMIT);
		mSubmitBtns[0].setText("完成");
		mSubmitBtns[0].setTextColor(Color.BLACK);
		mSubmitBtns[0].setGravity(Gravity.CENTER);
		mSubmitBtns[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		mSubmitBtns[0].setIncludeFontPadding(false);
		mSubmitBtns[0].setBackgroundResource(R.drawable.drawable_keyboard_func);
		mSubmitBtns[0].setOnClickListener(this);
		latinLayout.addView(mSubmitBtns[0]);

		mLatinKeyboard.addView(latinLayout);
	}

	/**
	 * true: 在数字键盘和字母键盘之间切换; false: 显示语音界面
	 */
	protected void onUpdateKeyboard(boolean toggleKeyboard) {
		// Toggling alternates between the two pads under the same header. For example, when
		// numeric is showing (flag true), it attaches letters and flips the flag to false.
		if (toggleKeyboard) {
			if (mbIsNumberic) {
				removeAllViews();
				addView(mHeadSpeaker);
				addView(mLatinKeyboard);
			} else {
				removeAllViews();
				addView(mHeadSpeaker);
				addView(mNumbericKeyboard);
			}
			mbIsNumberic = !mbIsNumberic;
			mbShowKeyBoard = false;
		} else {
			// Coming from a keyboard, the flag is pre-flipped so the next toggle re-shows the same
			// pad. For example, numeric (true) becomes false here, and the toggle from the voice
			// panel then attaches numeric again and sets it back to true.
			if (!mbShowKeyBoard) {
				mbIsNumberic = !mbIsNumberic;
			}
			mbShowKeyBoard = true;
			removeAllViews();
			addView(mSpeakerLayout);
		}
	}

	public void cancelVoice() {
	}

	/**
	 * Both submit keys get the same label; this only works after construction, because both array
	 * slots are filled while the keyboards are built.
	 */
	public void setSubmitText( String text ) {
		this.mSubmitBtns[0].setText(text);
		this.mSubmitBtns[1].setText(text);
	}

	public void setSubmitText( int res ) {
		this.mSubmitBtns[0].setText(res);
		this.mSubmitBtns[1].setText(res);
	}

	public void clear() {
		setEnabledSubmit(false);
	}

	@Override
	public void onClick(View v) {
		// With no listener, every Integer-tagged key is ignored, including mode switches and voice
		// start.
		if (mKeyListener == null) {
			return;
		}

		// Every view routed here must carry an Integer tag; shortcut keys with String tags use
		// separate listeners for this reason.
		int primaryCode = (Integer) v.getTag();

		switch (primaryCode) {
			case MTKeyCode.KEY_CLEAR:
				setEnabledSubmit(false);
				mKeyListener.onClear();
				break;
			case MTKeyCode.KEY_DELETE:
				// A length of 1 before the delete means the field will be empty afterwards, so
				// submit is disabled first and the listener then performs the deletion.
				if(mEditText.getText().toString().length()==1)
					clear();
				mKeyListener.onDelete();
				break;
			case MTKeyCode.KEY_HIDE:
				mKeyListener.onHideKeyboard();
				break;
			case MTKeyCode.KEY_MODE:
				onUpdateKeyboard(true);
				break;
			case MTKeyCode.KEY_SUBMIT:
				mKeyListener.onCommand();
				break;
			case MTKeyCode.VOICE_MODE:
				onUpdateKeyboard(true);
				break;
			case MTKeyCode.SPEAKER_MODE:
				if ( null != mVoiceCall ) {
					mVoiceCall.voiceStart();
				}
				break;
			default:
				String key = null;
				// Digit tags 0 to 9 would be control characters if cast to char, so they are sent
				// as number text: tag 7 gives "7", while tag 65 gives "A".
				if ( (primaryCode >= 0 && primaryCode <=9) || primaryCode > 256 ) {
					key = String.valueOf(primaryCode);
				} else {
					key = String.valueOf((char) primaryCode);
				}

				// Any typed key re-enables submit, subject to the mEnabled switch checked inside
				// setEnabledSubmit.
				setEnabledSubmit(true);

				mKeyListener.onKeyDown(key);
				break;
		}
	}

	/**
	 * 设置编辑按钮的状态
	 */
	public void setEnabledSubmit( boolean enable )
	{
		// Submit is active only when both the request and mEnabled are true. For example,
		// setFuncEnabled(false) followed by a key press still leaves both keys grey and disabled.
		if ( enable && mEnabled )
		{
			this.mSubmitBtns[0].setTextColor(Color.WHITE);
			this.mSubmitBtns[1].setTextColor(Color.WHITE);
		}
		else
		{
			this.mSubmitBtns[0].setTextColor(Color.parseColor("#656566"));
			this.mSubmitBtns[1].setTextColor(Color.parseColor("#656566"));
		}
		// The enabled state uses the same combined condition as the colour branch above, so the
		// look and the clickability stay in step.
		this.mSubmitBtns[0].setEnabled( enable && mEnabled );
		this.mSubmitBtns[1].setEnabled( enable && mEnabled );
	}

	/**
	 * Only stores the flag; the submit keys change on the next setEnabledSubmit call, not
	 * immediately.
	 */
	public void setFuncEnabled( boolean enabled ) {
		this.mEnabled = enabled;
	}

	/**
	 * Saves the field's input type before overwriting it, so that unregisterKeyBoard can put it
	 * back.
	 */
	public void registerKeyBoard( EditText editText ) {

		mInputType=editText.getInputType();
		mEditText=editText;
		// TYPE_NULL stops the system soft keyboard from handling this field, and the cursor is
		// kept visible so the user can still see where the text will go.
		mEditText.setInputType(android.text.InputType.TYPE_NULL);
		editText.setCursorVisible(true);
	}

	/**
	 * Restores only the saved input type and keeps mEditText bound, so the delete paths continue
	 * to read the same field.
	 */
	public void unregisterKeyBoard() {
		mEditText.setInputType(mInputType);
	}

	/**
	 * Treats a list row's String tag as a whole key, just as ShortcutClickListener does for the
	 * static shortcut buttons.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = (String) view.getTag();
        if (null != mKeyListener) {
            mKeyListener.onKeyDown(key);
        }
	}

	/**
	 * 键盘事件监听器接口
	 */
	public interface StockKeyboardListener {
		public void onKeyDown(String key);// 键按下

		public void onDelete();// 删除

		public void onCommand();// 完成

		public void onClear();// 清空

		public void onHideKeyboard();// 隐藏键盘

		public void onShowKeyboard();// 显示键盘
	}

	/**
	 * Receives every key, delete, clear, hide and submit event; until it is set, onClick returns
	 * early and shortcut taps are dropped.
	 */
	public void setKeyboardListener(StockKeyboardListener keyListener) {
		mKeyListener = keyListener;
	}

	@Override
	public void onRepeat(View v, long duration, int repeat) {
		// Applies the same empty-field rule as onClick's delete case on each repeat, but unlike
		// onClick it calls the listener without checking for null.
		if(mEditText.getText().toString().length()==1)
			clear();
		mKeyListener.onDelete();
	}

	/**
	 * List adapter over the same five prefixes as the static shortcut column; each row's tag is
	 * its prefix String, which onItemClick forwards.
	 */
	class ScrollKeyboardAdapter extends BaseAdapter {
		private String[] num = new String[]{"600","601","000","002","300"};
		private Context mContext;

		public ScrollKeyboardAdapter(Context context) {
			mContext=context;
		}

		@Override
		public int getCount() {
			return num.length;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 1;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			// A new row is configured only when no view is passed in; a view that is passed in is
			// returned as it is.
			if (view == null) {
				view = new TextView(mContext);
				((TextView) view).setText(num[i]);
				((TextView) view).setTextColor(Color.WHITE);
				((TextView) view).setGravity(Gravity.CENTER);
				((TextView) view).setTextSize(20);
				((TextView) view).setTag(num[i]);
				adapterKeyboardItemView(view, viewgroup, i);
			}
			return view;
		}

		private void adapterKeyboardItemView(View view, ViewGroup viewgroup,int i) {
			// Splits the parent's inner height into five equal rows so all five prefixes fit. For
			// example, a measured height of 540 with 20 padding at the top and bottom gives 500 /
			// 5 = 100 per row.
			int gallery_h = viewgroup.getMeasuredHeight()-viewgroup.getPaddingTop() - viewgroup.getPaddingBottom();
			int total_x;
			total_x = gallery_h / 5;
			android.widget.AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total_x);
			view.setLayoutParams(lp);
		}
	}
}
