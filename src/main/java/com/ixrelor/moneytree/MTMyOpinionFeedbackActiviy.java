/*
 * Collects user feedback and submits it. check requires non-empty feedback text and an email that
 * fully matches a pattern, then reqNetWork posts both with the auth token to UDS_URL. A reply code
 * of "8200" shows a success toast and closes the screen; any other code, or an error, leaves it
 * open with a toast. The back key goes straight to finish, which also hides the soft keyboard.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTMyOpinionFeedbackActiviy extends MTActivity implements
		View.OnClickListener {

	EditText mQuestionEdit, mEtMail;

	FragmentHeadView mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion_feedback_layout);
		initViews();
	}

	private void initViews() {
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		mHeader.addCenterView(getString(R.string.string_opinion_feedback));
		mHeader.addDefaultLeftView();
		mQuestionEdit = (EditText) findViewById(R.id.question_edit);
		mEtMail = (EditText) findViewById(R.id.et_mail);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit_btn:
			check();
			break;
		}
	}

	private void check() {
		String editTxt = mQuestionEdit.getText().toString();
		String strMail = mEtMail.getText().toString();

		// The text is not trimmed, so input made only of spaces passes this check.
		if (editTxt.length() <= 0) {
			ToastUtil.showToast("请输入反馈意见");
			return;
		}

		Pattern pattern = Pattern
				.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}");
		boolean isMailValid = pattern.matcher(strMail).matches();
		if (!isMailValid) {
			ToastUtil.showToast("请输入正确的邮箱号");
			return;
		}

		reqNetWork(editTxt, strMail);

	}

	/**
	 * No loading dialog is shown, so the user gets no feedback until the toast.
	 */
	public void reqNetWork(String content, String email) {
		HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
				.<UserApi> getSpeUrlService(MTConst.BaseApi.UDS_URL,
						UserApi.class)
				.addYQSSuggest(
						HRetrofitNetHelper.createReqJsonBody(MapParamsHelper
								.addYQSSuggest(content, email)),
						MTUserInfoManager.getInstance().getAuthToken())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResp<String>>() {

					@Override
					public void onError(Throwable e) {
						Log.d("dodo", "e = " + e.getMessage());
						ToastUtil.showToast("提交失败");
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(BaseResp<String> baseHttpResp) {
						// "8200" counts as success and closes the screen; any other code shows the
						// server's message and keeps the input.
						if (baseHttpResp.getCode().equals("8200")) {
							ToastUtil.showToast("意见反馈成功");
							MTMyOpinionFeedbackActiviy.this.finish();
						} else {
							ToastUtil.showToast(baseHttpResp.getMsg());
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen through the finish override below and returns false instead of
		// passing the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// The keyboard is hidden after super.finish, using the window token of the view that
		// currently has focus.
		super.finish();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
