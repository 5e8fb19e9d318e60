/*
 * Builds four same-size image buttons in a horizontal row and turns taps into calls on the
 * registered playerSpeech callback. The view itself listens to all four buttons and tells them
 * apart by identity. It tracks whether playback is paused so the pause button can report pause or
 * resume. Jumping to the previous or next item clears that flag.
 */
package com.ixrelor.moneytree.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrelor.moneytree.autolayout.AutoUtils;

/**
 * 语音播放控制条: previous, pause/resume, next and close buttons in a row.
 */
public class DodoControlView extends LinearLayout implements View.OnClickListener {

    public interface playerSpeech {
        void startAbove();

        void startNext();

        /**
         * @param pause true to pause, false to resume
         */
        void isPauseOrStart(boolean pause);

        void close();
    }

    private final ImageView mImgAbove;
    private final ImageView mImgPause;
    private final ImageView mImgNext;
    private final ImageView mImgClose;
    private playerSpeech mPlayerSpeech;
    /**
     * false means playing; previous and next reset it, while close leaves it as it is.
     */
    private boolean mIsPause = false;

    public DodoControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of adding sets the order from left to right: previous, pause, next, close.
        mImgAbove = addButton(context);
        mImgPause = addButton(context);
        mImgNext = addButton(context);
        mImgClose = addButton(context);
    }

    private ImageView addButton(Context context) {
        ImageView img = new ImageView(context);
        img.setOnClickListener(this);
        // Each button gets its own params object, so changing one button's params does not touch
        // the others.
        addView(img, defaultParams());
        return img;
    }

    private static LinearLayout.LayoutParams defaultParams() {
        // The values 150 and 20 are turned into px by AutoUtils.getPercentWidthSize for the square
        // button and its side margins.
        int size = AutoUtils.getPercentWidthSize(150);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = lp.rightMargin = AutoUtils.getPercentWidthSize(20);
        return lp;
    }

    private static void setBgAndParams(ImageView img, int bgRes, LinearLayout.LayoutParams params) {
        img.setBackgroundResource(bgRes);
        // With null, the button keeps its current params.
        if (params != null) {
            img.setLayoutParams(params);
        }
    }

    /**
     * @param params null keeps the default size
     */
    public void setImgAboveBgAndParams(int bgRes, LinearLayout.LayoutParams params) {
        setBgAndParams(mImgAbove, bgRes, params);
    }

    public void setImgPauseBgAndParams(int bgRes, LinearLayout.LayoutParams params) {
        setBgAndParams(mImgPause, bgRes, params);
    }

    public void setImgNextBgAndParams(int bgRes, LinearLayout.LayoutParams params) {
        setBgAndParams(mImgNext, bgRes, params);
    }

    public void setImgCloseBgAndParams(int bgRes, LinearLayout.LayoutParams params) {
        setBgAndParams(mImgClose, bgRes, params);
    }

    public void registerInterface(playerSpeech speech) {
        mPlayerSpeech = speech;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps do nothing and the pause flag is not flipped, so it still
        // matches the last state that was reported.
        if (mPlayerSpeech == null) {
            return;
        }
        if (v == mImgAbove) {
            mIsPause = false;
            mPlayerSpeech.startAbove();
        } else if (v == mImgPause) {
            // Each tap flips between pause and resume.
            mIsPause = !mIsPause;
            mPlayerSpeech.isPauseOrStart(mIsPause);
        } else if (v == mImgNext) {
            mIsPause = false;
            mPlayerSpeech.startNext();
        } else if (v == mImgClose) {
            mPlayerSpeech.close();
        }
    }
}
