/*
 * Edits the user's nickname. setupViews fills the field from the cached user detail info and wires
 * the header's back image to close the screen. On save, the trimmed text must be non-empty and at
 * most 5 characters before modifyNickName posts it with the auth token. A reply code of "8200"
 * updates the cached nickname, saves it through UserDetailInfoBusiness and closes the screen. Any
 * other code, or an error, leaves the screen open with a toast.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 我的-个人中心修改昵称
 */
public class MTMyInfoUpdateNicknameActivity extends MTActivity implements
		View.OnClickListener {
	private FragmentHeadView mHeader;
	private EditText mNickname_edit;
	private Button mSave_btn;
	private String mNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_update_nickname_layout);
		setupViews();
	}

	private void setupViews() {
		String nickname = MTUserInfoManager.getInstance().getUserDetailInfo()
				.getNickname();

		mNickname_edit = (EditText) findViewById(R.id.nickname_edit);
		mSave_btn = (Button) findViewById(R.id.save_btn);

		// Only a null nickname is handled here; in that case the field keeps its layout default.
		if (nickname != null) {
			mNickname_edit.setText(nickname);
		}
		mSave_btn.setOnClickListener(this);
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		mHeader.addCenterView("昵称");
		View v = mHeader.headImag(R.drawable.head_back_gray, true);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MTMyInfoUpdateNicknameActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// The trimmed text is kept in mNickname because modifyNickName and its onNext read it
			// later.
			mNickname = mNickname_edit.getText().toString().trim();
			if (!mNickname.equals("")) {
				// length() counts UTF-16 characters of any kind, so although the message speaks of
				// Chinese characters, "abcdef" (6) is also rejected.
				if (mNickname.length() > 5) {
					Toast.makeText(this, "最多为5个汉字", Toast.LENGTH_SHORT).show();
				} else {
					modifyNickName();
					// Leaves the switch right away on the valid path; the other paths reach the
					// break below after their toast.
					break;
				}
			} else {
				Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	public void modifyNickName() {
		showLoadingDialog();
		// The call is subscribed on the io scheduler and observed on the main thread, so the
		// toasts, dialog dismissal and finish in the callbacks run on the UI thread.
		HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.<UserApi> getSpeUrlService(MTConst.BaseApi.UCS_URL,
						UserApi.class)
				.saveNickName(
						HRetrofitNetHelper.createReqJsonBody(MapParamsHelper
								.saveNickName(mNickname)),
						MTUserInfoManager.getInstance().getAuthToken())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResp<String>>() {

					@Override
					public void onError(Throwable e) {
						// The dialog is dismissed in both onError and onNext, so it closes whether
						// the request succeeds or fails.
						MTMyInfoUpdateNicknameActivity.this.dismissLoadingDialog();
						ToastUtil.showToast("保存失败");
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(BaseResp<String> baseHttpResp) {
						MTMyInfoUpdateNicknameActivity.this.dismissLoadingDialog();
						// "8200" counts as success; any other code shows the server's message and
						// keeps the screen open.
						if (baseHttpResp.getCode().equals("8200")) {
							ToastUtil.showToast("保存成功");
							// The cached object is updated first so createOrUpdate saves the new
							// nickname.
							MTUserInfoManager.getInstance().getUserDetailInfo()
									.setNickname(mNickname);
							UserDetailInfoBusiness.getInstance(MTMyInfoUpdateNicknameActivity.this)
									.createOrUpdate(
											MTUserInfoManager.getInstance()
													.getUserDetailInfo());
							MTMyInfoUpdateNicknameActivity.this.finish();
						} else {
							ToastUtil.showToast(baseHttpResp.getMsg());
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
