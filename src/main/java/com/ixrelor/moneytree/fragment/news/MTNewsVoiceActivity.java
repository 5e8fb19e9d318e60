/*
 * Speaks five fixed test strings through MySpeech, one at a time, under a DodoControlView with
 * previous, pause, next and close controls. mLine is the index of the string being spoken. It
 * stays within 0 to mStrs.size()-1 because both skip callbacks check the bounds before moving.
 */
package com.ixrelor.moneytree.fragment.news;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.voice.DodoControlView;
import com.ixrelor.moneytree.voice.MySpeech;

import java.util.ArrayList;
import java.util.List;

public class MTNewsVoiceActivity extends MTActivity implements MySpeech.ImySpeechEvent {
	private MySpeech mSpeech;
	private List<String> mStrs = new ArrayList<String>();
	private DodoControlView mDodoControlView;
	private int mLine = 0;
	private DodoControlView.playerSpeech mIPlayerSpeech;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must fill mStrs before startSpeaking reads mStrs.get(mLine), since reading an empty list
		// would throw.
		initDatas();
		mSpeech = new MySpeech(this, this);
		LinearLayout layout = new LinearLayout(this);
		mDodoControlView = new DodoControlView(this);
		mDodoControlView.setImgAboveBgAndParams(R.color.a_little_blue, null);
		mDodoControlView.setImgPauseBgAndParams(R.color.yellow, null);
		mDodoControlView.setImgNextBgAndParams(R.color.detail_green, null);
		mDodoControlView.setImgCloseBgAndParams(R.color.gray, null);
		layout.setGravity(Gravity.CENTER);
		layout.addView(mDodoControlView);
		setContentView(layout);
		
		// Wires the controls before the first string starts, so button presses during the first
		// string are handled.
		initInterface();
		mSpeech.startSpeaking(mStrs.get(mLine));
	}

	@Override
	protected void onDestroy() {
		mSpeech.destroy();
		super.onDestroy();
	}
	
	private void initDatas() {
		for (int i = 1; i <= 5; i++) {
			mStrs.add("这是第"+i+"条消息  测试一下长度，要测试暂停所以要长一点罗，你说是不是？");
		}
	}

	@Override
	public void onFinish() {
		mSpeech.destroy();
	}

	public void initInterface() {
		mIPlayerSpeech = new DodoControlView.playerSpeech() {
			
			@Override
			public void startNext() {
				// At the last index, e.g. mLine 4 of 5 strings, only a toast is shown; otherwise
				// the current speech is destroyed and the pre-incremented index is spoken, so 2
				// becomes 3.
				if (mLine >= mStrs.size()-1) {
					Toast.makeText(MTNewsVoiceActivity.this, "这是最后曲目了", Toast.LENGTH_SHORT).show();
				}else {
					mSpeech.destroy();
					mSpeech.startSpeaking(mStrs.get(++mLine));
				}
			}
			
			@Override
			public void startAbove() {
				// Mirror of startNext: at index 0 only a toast is shown; otherwise the index is
				// decremented before it is spoken.
				if (mLine <= 0) {
					Toast.makeText(MTNewsVoiceActivity.this, "这是第一曲目了", Toast.LENGTH_SHORT).show();
				} else {
					mSpeech.destroy();
					mSpeech.startSpeaking(mStrs.get(--mLine));
				}
			}
			
			@Override
			public void isPauseOrStart(boolean flag) {
				// flag true pauses and false resumes.
				if (flag)
					mSpeech.pauseSpeaking();
				else
					mSpeech.resumeSpeaking();
			}

			@Override
			public void close() {
				mSpeech.destroy();
			}
		};
		mDodoControlView.registerInterface(mIPlayerSpeech);
	}
	
}
