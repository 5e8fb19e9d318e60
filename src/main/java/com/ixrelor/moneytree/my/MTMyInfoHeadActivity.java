/*
 * Lets the user pick an avatar from the gallery or take one with the camera, passes either image
 * through the system crop activity to get a square 150x150 bitmap, writes it as a JPEG on external
 * storage and uploads it as a multipart form. onClick starts the pick or capture request.
 * onActivityResult sends the returned image to startPhotoZoom, then sends the crop result to
 * setPicToView. setPicToView must call savaBitmap before saveUserAvatar, because the upload reads
 * the path that savaBitmap stores in filename. The cropped bitmap is kept in myBitmap and shown
 * only when the server reports success.
 */
package com.ixrelor.moneytree.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加头像
 */
public class MTMyInfoHeadActivity extends MTActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which of the three started activities is answering;
	 * each value must stay distinct.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	private static final int REQUEST_CODE_IMAGE_CROP = 3;

	public ImageView mMy_head;
	private TextView mPhoto_btn, mShoot_btn, mCancelBtn;


	private UserAPI mUserAPI = new UserAPI();

	/**
	 * cutnameString holds the timestamped base name built by savaBitmap.
	 */
	private String cutnameString, timeString;
	/**
	 * Cropped bitmap from the crop result, kept so the preview can be set after the upload
	 * callback succeeds.
	 */
	private Bitmap myBitmap;
	/**
	 * Absolute path of the JPEG written by savaBitmap; setPicToView reads it right afterwards to
	 * build the upload file.
	 */
	private String filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_head_fragment);
		ettupViews();
	}

	private void ettupViews() {
		mMy_head = (ImageView) findViewById(R.id.my_head);
		mPhoto_btn = (TextView) findViewById(R.id.photo_btn);
		mShoot_btn = (TextView) findViewById(R.id.shoot_btn);
		mCancelBtn = (TextView) findViewById(R.id.photo_cancel);

		mMy_head.setOnClickListener(this);
		mPhoto_btn.setOnClickListener(this);
		mShoot_btn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:
			// Only a returned content URI is checked here, not resultCode; with no URI nothing
			// further happens.
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;

		case REQUEST_CODE_CAPTURE_CAMEIA:
			if (resultCode == RESULT_OK) {
				// The capture intent set EXTRA_OUTPUT, so the photo comes back as a file rather
				// than in the result data; this path must match the one built in onClick.
				File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + "headTemp.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}

			break;

		case REQUEST_CODE_IMAGE_CROP:
			// With return-data set, the cropped image arrives in the extras of this intent.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_btn:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			break;

		case R.id.shoot_btn:
			// The camera writes straight to headTemp.jpg under DCIM/Camera, and each capture
			// overwrites the previous one.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 根据文件地址创建文件
			File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "headTemp.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
			break;
		case R.id.photo_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop extras ask for a 1:1 aspect and a 150x150 result returned inline, which
		// setPicToView reads under the key "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX, aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQUEST_CODE_IMAGE_CROP);
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			myBitmap = bundle.getParcelable("data");
			savaBitmap(myBitmap);
			
			// filename is set by the savaBitmap call just above, so these two calls must stay in
			// this order.
			saveUserAvatar(new File(filename));
		}
	}

	public void saveUserAvatar(File file) {
		// A single form part named img with filename img.jpg and type image/jpeg carries the saved
		// file.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		Headers headers = Headers.of("Content-Disposition", "form-data; name=\"img\";filename=\"img.jpg\"");
		RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
		builder.addPart(headers, fileBody);
		// The loading dialog is closed in both onError and onNext, so it is cleared whether the
		// request fails or gets a reply.
		showLoadingDialog();
		// The request runs on the io scheduler and its callbacks run on the main thread, which
		// lets them touch dialogs and the ImageView.
		HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
				.saveUserFile(builder.build(), MTUserInfoManager.getInstance().getAuthToken()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						dismissLoadingDialog();
						showToast(R.string.string_net_error);
					}

					@Override
					public void onNext(BaseResp<String> resp) {
						dismissLoadingDialog();
						// Only code "8200" counts as success and updates the preview; any other
						// code shows the server's message instead.
						if (resp.getCode().equals("8200")) {
							ToastUtil.showToast("上传成功！");
							mMy_head.setImageBitmap(myBitmap);
						} else {
							ToastUtil.showToast(resp.getMsg());
						}
					}
				});
	}
	
	public void savaBitmap(Bitmap myBitmap) {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal, so names take the form IMG_yyyyMMddHHmmss in GMT+08 time. Two
		// saves in the same second get the same name, and the stream then overwrites the existing
		// file.
		SimpleDateFormat fmt = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		cutnameString = fmt.format(date);

		filename = Environment.getExternalStorageDirectory().getPath() + "/" + cutnameString + ".jpg";

		File file = new File(filename);
		FileOutputStream fos = null;
		try {
			// If creating or opening the file throws, the method returns early and nothing is
			// written.
			file.createNewFile();
			fos = new FileOutputStream(file);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		// JPEG at quality 100; the stream is flushed and closed only after compress returns.
		myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response, String url, boolean error) {
		// A null response is turned into a NETWORK_ERROR exception so that the catch block below
		// shows the network error toast. Only URLs containing ModifyUserInfo are parsed. Code
		// "200" stores the returned head URL and shows the bitmap, "990502" calls setTokenInvalid,
		// and any other code shows the message.
		super.onResponse(response, url, error);
		dismissLoadingDialog();
		try {
			if (response == null)
				throw new MTException(MTException.NETWORK_ERROR);
			String result = (String) response;
			if (url.contains("ModifyUserInfo")) {
				MTBaseModel model = FastJSONParser.getBean(result, MTBaseModel.class);
				String code = model.getCode();
				if (code.equals("200")) {
					Toast.makeText(this, "上传成功！", Toast.LENGTH_SHORT).show();
					MTUserInfoManager.getInstance(this).setHeadUrl(model.getResult().getUrl());
					mMy_head.setImageBitmap(myBitmap);
				} else if (code.equals("990502")) {
					setTokenInvalid(this);
				} else {
					Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				showToast(R.string.string_net_error);
			}

		}
	}

	/**
	 * Creates the DCIM/Camera directory, with any missing parents, only while external storage is
	 * mounted.
	 */
	private void createSDCardDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 判断SD卡可以进行存储
			// 创建一个文件夹对象，赋值为外部存储器的目录
			String sdcardPathString = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
			File sdcardDir = new File(sdcardPathString);

			if (!sdcardDir.exists()) {
				sdcardDir.mkdirs();
			}
		}
	}

}
