/*
 * Lets the user choose a new avatar with the camera or gallery through TakePhoto, previews it, and
 * uploads it on confirmation. getTakePhoto creates the TakePhoto instance lazily inside a
 * permission-checking proxy, and invoke answers those checks. The activity's lifecycle and result
 * callbacks are forwarded to it. takeSuccess saves the compressed image path, shows it, and arms
 * the bottom button through its tag. Pressing the armed button starts a multipart upload and
 * closes the screen, while pressing it unarmed only closes the screen. On a "8200" response, the
 * returned avatar path is stored on the user's detail info and saved to the database.
 */
package com.ixrelor.moneytree.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.utils.CustomHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAvatarChooseActivity extends MTActivity implements TakePhoto.TakeResultListener,
        InvokeListener, View.OnClickListener {

    public static final String TAG = UserAvatarChooseActivity.class.getName();
    private CustomHelper customHelper;
    /**
     * Saved only when the permission check answers WAIT, so that onRequestPermissionsResult can
     * resume the pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    ImageView my_avatar;
    TextView shoot_btn;
    TextView photo_btn;
    TextView photo_cancel;
    /**
     * Set by takeSuccess; onClick reads it only after the cancel button's tag has become true.
     */
    private String avatarPath;

    public static final int AVATAR_SAVE_OK = 98;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that TakePhoto can restore what it saved in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_avatar_choose_layout, null);
        setContentView(root);
        customHelper = CustomHelper.of(root);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //组件在进程中被回收的时候，可以用来保存backup引用。旋转时Activity会被回收销毁。
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void initViews() {
        my_avatar = findViewById(R.id.my_avatar);
        shoot_btn = findViewById(R.id.shoot_btn);
        shoot_btn.setOnClickListener(this);
        photo_btn = findViewById(R.id.photo_btn);
        photo_btn.setOnClickListener(this);
        photo_cancel = findViewById(R.id.photo_cancel);
        // A false tag means no picture has been chosen yet. onClick casts the tag to boolean, so
        // it must be set before any click.
        photo_cancel.setTag(false);
        photo_cancel.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将结果交给TakePhoto处理
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //获取权限的结果转换
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }


    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The impl is wrapped by TakePhotoInvocationHandler, which consults this activity's
            // invoke() for permissions before TakePhoto runs its actions.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess：" + result.getImage().getCompressPath());
        avatarPath = result.getImage().getCompressPath();
        // The bitmap is decoded here, and the UI changes are posted to the image view so they run
        // on its UI thread.
        final Bitmap bitmap = getDiskBitmap(result.getImage().getCompressPath());
        if (bitmap != null) {
            my_avatar.post(new Runnable() {
                @Override
                public void run() {
                    photo_cancel.setText("完成");
                    // Arms the button: the next press uploads avatarPath instead of just closing.
                    photo_cancel.setTag(true);
                    my_avatar.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only the WAIT result keeps the parameter. Other results are returned without storing
        // anything.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Returns null when the file is missing or decoding throws. BitmapFactory.decodeFile also
     * returns null for data it cannot decode.
     */
    public static Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoot_btn:
                customHelper.onClick(shoot_btn, getTakePhoto());
                break;
            case R.id.photo_btn:
                customHelper.onClick(photo_btn, getTakePhoto());
                break;
            case R.id.photo_cancel:
                // finish() runs right after the upload starts, so the screen closes without
                // waiting for the response. The upload callbacks still show the toasts and store
                // the result.
                boolean choose = (boolean) photo_cancel.getTag();
                if (choose) {
                    photo_cancel.setTag(false);
                    File file = new File(avatarPath);
                    saveUserAvatar(file);
                }
                finish();
                break;
        }
    }

    public void saveUserAvatar(File file) {
        // Builds a single form part named "img" with filename "img.jpg" and a content type of
        // image/png.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 把文件与类型添加到构造器中
        builder.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"img\";filename=\"img.jpg\""),
                RequestBody.create(MediaType.parse("image/png"), file));
        // The local path is stored before the request, whatever the upload's result turns out to
        // be.
        MTUserInfoManager.getInstance().setAvatarPath(avatarPath);
        showLoadingDialog();
        UserApi api = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class);

        api.saveUserFile(builder.build(), MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.d("dodo", "saveUserFile failed", e);
                        ToastUtil.showToast("上传失败！");
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        dismissLoadingDialog();
                        // "8200" marks success, and the result carries the new avatar path saved
                        // to the user detail record. Any other code shows the server's message.
                        if (stringBaseResp.getCode().equals("8200")) {
                            //设置头像地址
                            MTUserInfoManager.getInstance().getUserDetailInfo().setAvatar_path(stringBaseResp.getResult());
                            //保存数据库
                            UserDetailInfoBusiness userDetailInfoBusiness = UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getAppContext());
                            userDetailInfoBusiness.createOrUpdate(MTUserInfoManager.getInstance().getUserDetailInfo());
                            ToastUtil.showToast("上传成功！");
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });

    }

}
