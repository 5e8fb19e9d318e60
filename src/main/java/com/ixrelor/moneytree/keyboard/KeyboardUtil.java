/*
 * Shows a StockKeyboardView in a focusable PopupWindow at the bottom of a given view's window and
 * routes the keyboard's callbacks into one registered EditText. registerKeyBoard must run before
 * any key, delete, clear or clear() call, because those methods use mEditText; it also makes a tap
 * on the field open the popup. Key presses insert at the cursor, delete removes the character
 * before it, and the submit key forwards to an optional OnKeyboardCommandListener.
 */
package com.ixrelor.moneytree.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class KeyboardUtil implements StockKeyboardView.StockKeyboardListener {

    public interface OnKeyboardCommandListener {
        public void onCommand();
    }

    private StockKeyboardView mKeyBoardView;
    private PopupWindow mKeyboardWindow;
    /**
     * Parent view whose window the popup is shown in by showAtLocation.
     */
    private View mInnerView;
    private Context mContext;
    private OnKeyboardCommandListener mCommandListener;

    private EditText mEditText;

    /**
     * Serves both as the view id and as the value for ALIGN_PARENT_BOTTOM, where RelativeLayout
     * treats any non-zero value as true.
     */
    private static final int KEYBOARD_VIEW_ID = 1;

    public KeyboardUtil(Context context, View innerView) {
        mContext = context;
        mInnerView = innerView;
        initKeyboardWrapperView();
    }

    public void setCommandText(String text) {
        mKeyBoardView.setSubmitText(text);
    }

    public void setCommandText(int res) {
        mKeyBoardView.setSubmitText(res);
    }

    public void setOnCommandListener(OnKeyboardCommandListener listener) {
        mCommandListener = listener;
    }

    /**
     * Empties the field and the keyboard view's own state; throws if no EditText has been
     * registered yet.
     */
    public void clear() {
        mEditText.setText("");
        mKeyBoardView.clear();
    }

    private void initKeyboardWrapperView() {
        mKeyBoardView = new StockKeyboardView(mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, KEYBOARD_VIEW_ID);
        mKeyBoardView.setLayoutParams(params);
        mKeyBoardView.setId(KEYBOARD_VIEW_ID);
        mKeyBoardView.setKeyboardListener(this);

        // The popup fills the width and takes the keyboard's height; the RelativeLayout params
        // above apply only if the view is placed in a RelativeLayout.
        mKeyboardWindow = new PopupWindow(mKeyBoardView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets the popup close on an outside touch or the back key
        // on older platform versions.
        mKeyboardWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so the popup receives key events such as back, taking focus from the window
        // beneath it.
        mKeyboardWindow.setFocusable(true);
    }

    public void showKeyBoard() {
        onShowKeyboard();
    }

    public void registerKeyBoard(EditText editText) {
        mKeyBoardView.registerKeyBoard(editText);
        mEditText = editText;
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowKeyboard();
            }
        });
    }

    public void setFuncEnabled(boolean enabled) {
        mKeyBoardView.setFuncEnabled(enabled);
    }

    public void enableFunNow(boolean enabled) {
        mKeyBoardView.setEnabledSubmit(enabled);
    }

    @Override
    public void onKeyDown(String value) {
        // Inserts at the selection start; a selected range is not replaced, and the new text goes
        // in front of it.
        mEditText.getText().insert(mEditText.getSelectionStart(), value);
    }

    @Override
    public void onHideKeyboard() {
        mKeyboardWindow.dismiss();
    }

    /**
     * 键盘是否显示的标志位
     */
    public boolean isKeyboardShow() {
        return mKeyboardWindow.isShowing();
    }

    @Override
    public void onShowKeyboard() {
        try {
            // showAtLocation throws if the anchor's window is not attached, so the failure is
            // caught and only printed.
            mKeyboardWindow.showAtLocation(mInnerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // On every version except API 24, update() is called after showing so the window picks
            // up its current settings.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                mKeyboardWindow.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClear() {
        Editable editable = mEditText.getText();
        if (editable.length() > 0) {
            editable.delete(0, editable.length());
        }
    }

    public void cancelVoice() {
        mKeyBoardView.cancelVoice();
    }

    public void setVoiceCall(StockKeyboardView.VoiceCall voiceCall) {
        mKeyBoardView.setVoiceCall(voiceCall);
    }

    // 不加if会报错
    @Override
    public void onDelete() {
        Editable editable = mEditText.getText();
        int start = mEditText.getSelectionStart();

        // Guards a cursor at 0 and the -1 returned when there is no selection; for example, start
        // 3 deletes the character at index 2.
        if (start - 1 >= 0) {
            editable.delete(start - 1, start);
        }

    }

    @Override
    public void onCommand() {
        // The listener is optional, so a submit press with none set does nothing.
        if (mCommandListener != null) {
            mCommandListener.onCommand();
        }
    }
}
