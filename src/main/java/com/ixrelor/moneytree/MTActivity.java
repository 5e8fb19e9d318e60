/*
 * Provides the common base for the app's screens and their lifecycle. onCreate registers with
 * SkinManager and locks portrait; onResume and onPause pair MobclickAgent calls with network
 * listener registration; onDestroy dismisses the loading dialog and undoes the registrations. One
 * lazily built ProgressDialog per activity backs the show, dismiss and cancelable helpers. Two
 * AsyncTask inner classes download images off the main thread with a bounds pass followed by a
 * full decode, then set them on views in onPostExecute. Static helpers handle GMT+08 date text,
 * phone-number matching, click throttling and doubling detection, with the throttle keeping one
 * static timestamp for every caller.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.autolayout.AutoLayoutActivity;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTINetworkListner;
import com.ixrelor.moneytree.network.MTNetworkManager;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基类
 */
public abstract class MTActivity extends AutoLayoutActivity implements OnResponseListener, MTINetworkListner {

    final public String       TAG                           = "MTActivity";

    /**
     * Created by setLoadingDialog on first use and then reused; it stays null until a show call or
     * setLoadingDialog runs.
     */
    private ProgressDialog    mProDialog                    = null;
    /**
     * Last value delivered to onNetworkChanged; it is false until the first notification arrives.
     */
    private boolean           isNetworkConnected;
    private static boolean    mIsTest                       = false;
    /**
     * Together with MAX_CLICK_TO_LONG_DELAY_TIME this bounds isFastDoubleClick: a gap strictly
     * between 0 and 500 ms counts as a fast repeat.
     */
    private static final long MIN_CLICK_TO_LONG_DELAY_TIME  = 0;
    private static final long MAX_CLICK_TO_LONG_DELAY_TIME  = 500;
    /**
     * Static, so the timestamp is shared by every activity and caller of isFastDoubleClick, not
     * kept per screen.
     */
    private static long       lastClickTime                 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(this);
        requestOrientation();
    }

    /**
     * Called from onCreate after skin registration; subclasses can override it to request another
     * orientation.
     */
    protected void requestOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each lookup can come back empty, such as when no view has focus or the view has no
        // window token, and the method then returns without hiding anything.
        if (imm == null) {
            return;
        }
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        IBinder binder = view.getApplicationWindowToken();
        if (binder == null) {
            return;
        }
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly open it.
        imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示弹出层
     * 
     * @param toast_id
     */
    public void showToast(final int toast_id) {
        ToastUtil.showToast(getString(toast_id));
    }

    /**
     * 显示等待对话框
     */
    public void showLoadingDialog() {
        // The isShowing check avoids a second show of the reused dialog, and cancelable is then
        // forced false even though setLoadingDialog builds it cancelable.
        setLoadingDialog();
        if (!mProDialog.isShowing()) {
            mProDialog.show();
        }
        mProDialog.setCancelable(false);
    }

    public void showLoadingDialog(boolean isCancelable) {
        // A finishing activity gets no dialog at all; unlike the no-argument overload, this one
        // calls show without checking isShowing.
        if (isFinishing()) {
            return;
        }
        setLoadingDialog();
        mProDialog.show();
        mProDialog.setCancelable(isCancelable);
    }

    public void setLoadingDialog() {
        // Built only once, so later calls keep the first message and indeterminate drawable.
        if (mProDialog == null) {
            String loading_str = getResources().getString(R.string.string_check_loading);
            mProDialog = new ProgressDialog(this);
            mProDialog.setTitle(null);
            mProDialog.setMessage(loading_str);
            mProDialog.setIndeterminate(false);
            mProDialog.setCancelable(true);
            mProDialog.setOnCancelListener(null);
            mProDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wait_loading_style));
        }
    }

    /**
     * 关闭等待对话框
     */
    public void dismissLoadingDialog() {
        if (mProDialog != null) {
            mProDialog.dismiss();
        }
    }

    public void setViewImage(ImageView imageView, String url) {
        // setViewImage and setHeadViewImage both start a HeadImageDownloadTask, so both get the
        // downsampled decode; the argument order url then view matches the casts in
        // doInBackground.
        HeadImageDownloadTask headImageDownloadTask = new HeadImageDownloadTask();
        headImageDownloadTask.execute(url, imageView);
    }

    public void setHeadViewImage(ImageView imageView, String url) {
        HeadImageDownloadTask headImageDownloadTask = new HeadImageDownloadTask();
        headImageDownloadTask.execute(url, imageView);
    }

    public void setHomePageViewImage(ImageView imageView, String url) {
        // Uses the full-resolution task, which also resizes the view's height to the image's
        // aspect ratio.
        HomePageImageDownloadTask pageImageDownloadTask = new HomePageImageDownloadTask();
        pageImageDownloadTask.execute(url, imageView);
    }

    /**
     * 设置现在日期和时间
     * 
     * @param cureentDay
     * @param currentTime
     */
    @SuppressLint("SimpleDateFormat")
    public static void setDayAndCurrentTime(final TextView cureentDay, final TextView currentTime, final long timestamp) {
        // Negative timestamps leave both views unchanged. Output is fixed to GMT+08 whatever the
        // device zone, so a timestamp of 0 shows "1970.01.01" and "08:00".
        if (timestamp < 0) {
            return;
        }
        Date date = new Date(timestamp);
        Calendar calendar_server = Calendar.getInstance();
        calendar_server.setTime(date);
        SimpleDateFormat sdf_dayShow = new SimpleDateFormat("yyyy.MM.dd");
        sdf_dayShow.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String sDay = sdf_dayShow.format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String sDate = sdf.format(date);
        cureentDay.setText(sDay);
        currentTime.setText(sDate);
    }

    /**
     * 按给定格式输出GMT+08时间
     */
    @SuppressLint("SimpleDateFormat")
    public String transferLongToDate(String dateFormat, Long millSec) {
        // dateFormat must be a SimpleDateFormat pattern, and millSec is unboxed, so a null value
        // throws. Example: "yyyy-MM-dd" with 0 gives "1970-01-01" in GMT+08.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(date);
    }

    public static int getDiffTimeZoneRawOffset(String tz) {
        // Uses raw offsets, so daylight saving is ignored. Example: a device in UTC with tz
        // "GMT+08" gives 0 - 28800000 = -28800000 ms.
        return TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone(tz).getRawOffset();
    }

    /**
     * Check the inputted phone number format is correct or not
     * 
     * @param str
     * @return
     */
    public static boolean isMobileNO(String str) {
        // Accepts exactly 11 digits: 13 then any digit, 15 then any digit but 4, or 18 then 0 or 5
        // to 9, followed by eight more digits. "15812345678" matches, while "15412345678" and
        // "18112345678" do not. The pattern is compiled again on each call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    public boolean isDisable() {
        return !isFinishing();
    }

    public void setTokenInvalid(Activity activity) {
        // The stored token is cleared and the login screen opened; the current screen then closes
        // unless it is an MTMyActivity, which stays in the back stack.
        showToast(R.string.string_token_invalid);
        MTUserInfoManager.getInstance(activity).setAuthToken(null);
        startActivity(new Intent(activity, MTLoginActivity.class));
        if (!(this instanceof MTMyActivity)) {
            finish();
        }
    }

    @SuppressLint("DefaultLocale")
    public String setNumber(float value, boolean isTwo) {
        // Same as the three-argument form with needReduce false.
        return MTStringFilter.setNumber(value, isTwo, false);
    }

    @SuppressLint("DefaultLocale")
    public String setNumber(float value, boolean isTwo, boolean needReduce) {
        return MTStringFilter.setNumber(value, isTwo, needReduce);
    }

    /***
     * 双击事件监听
     * 
     * @param view
     * @param listener
     */
    @SuppressLint("HandlerLeak")
    public static void registerDoubleClickListener(View view, final OnDoubleClickListener listener) {
        if (listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {

            private boolean           waitDouble = true;
            private static final int  DOUBLE_CLICK_TIME = 350;
            private final Object      clickLock  = new Object();
            // The Handler is created together with the listener, on the thread that calls
            // registerDoubleClickListener, which needs a Looper; single clicks come back to that
            // thread through it.
            private Handler           handler    = new Handler() {

                                                     @Override
                                                     public void handleMessage(Message msg) {
                                                         View view = (View) msg.obj;
                                                         listener.OnSingleClick(view);
                                                     }
                                                 };

            @Override
            public void onClick(final View view) {

                // The first click clears waitDouble and starts a thread that sleeps 350 ms. A
                // second click in that window finds the flag cleared, sets it back and fires
                // OnDoubleClick at once. Example: clicks at 0 and 200 ms give one double click,
                // and the thread that wakes at 350 ms then sees the flag set and posts nothing.
                synchronized (clickLock) {
                if (waitDouble) {
                    waitDouble = false;
                    new Thread() {

                        @Override
                        public void run() {
                            try {
                                sleep(DOUBLE_CLICK_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Under the same lock, a single click is posted only if no second
                            // click reset the flag during the sleep, so one tap never yields both
                            // callbacks.
                            synchronized (clickLock) {
                                if (!waitDouble) {
                                    waitDouble = true;
                                    Message msg = handler.obtainMessage();
                                    msg.obj = view;
                                    handler.sendMessage(msg);
                                }
                            }
                        }

                    }.start();
                } else {
                    waitDouble = true;
                    listener.OnDoubleClick(view);
                }
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so analytics sessions balance and this activity stays registered
        // for network changes only while it is resumed.
        MobclickAgent.onResume(this);
        setRegistNetworkListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MTLog.d("onPause this=" + this);
        MobclickAgent.onPause(this);
        setUnregistNetworkListener();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity still owns the window
        // it is attached to.
        dismissLoadingDialog();
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        // Keyed by the simple name of the concrete subclass, not by "MTActivity".
        CallHelper.cancelCall(getClass().getSimpleName());
    }

    /**
     * 注册网络状态监听
     */
    public void setRegistNetworkListener() {
        MTNetworkManager.getInstance(this).register(this);
    }

    public void setUnregistNetworkListener() {
        MTNetworkManager.getInstance(this).unregister(this);
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // Ignored once the activity is finishing, so no dialog is attached to a closing screen.
        // Otherwise every change updates the flag, and a dialog appears only on disconnect.
        if (isFinishing()) {
            return;
        }
        setNetworkConnected(isConnected);//设置网络是否可用
        if (!isConnected) {
            // 网络不给力
            MTSimpleDialog.dialog(this, R.string.string_alert_can_not_connect_network);
        }
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    public void setNetworkConnected(boolean isNetworkConnected) {
        this.isNetworkConnected = isNetworkConnected;
    }

    /**
     * 判断是否为快速双击事件
     * 
     * @return
     */
    public static boolean isFastDoubleClick() {
        // Example with lastClickTime at 1000: a click at 1300 has a gap of 300, returns true and
        // leaves lastClickTime alone; a click at 1600 has a gap of 600, returns false and stores
        // 1600. A gap of 0 also returns false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (MIN_CLICK_TO_LONG_DELAY_TIME < timeD && timeD < MAX_CLICK_TO_LONG_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Downloads an image and decodes it downsampled by a power of two based on its longer side;
     * execute must receive the URL string first and the ImageView second.
     */
    public class HeadImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
        private ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Kept in a field so that onPostExecute, which runs on the main thread, can reach the
            // view.
            imageView = (ImageView) params[1];
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass reads the width and height without allocating pixels; it
                // consumes the stream, so the URL is opened again for the real decode.
                options.inJustDecodeBounds = true;
                InputStream boundsStream = new URL((String) params[0]).openStream();
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } finally {
                    boundsStream.close();
                }
                int width = options.outWidth;
                int height = options.outHeight;
                // 取较长边计算采样率
                if (width > height) {
                    height = width;
                }
                // sampleSize doubles while half the longer side stays at least 120. Example
                // 1000x600: 1000 becomes 500 (2), 250 (4), 125 (8), then stops because 62 < 120,
                // so the decode is about 125x75. A longer side under 240 keeps a sample size of 1.
                int sampleSize = 1;
                while (height / 2 >= 120) {
                    height /= 2;
                    sampleSize *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                InputStream imageStream = new URL((String) params[0]).openStream();
                try {
                    // The finally block closes the second stream whether the decode returns or
                    // throws.
                    return BitmapFactory.decodeStream(imageStream, null, options);
                } finally {
                    imageStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any URL or I/O error is printed and the task delivers null.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), result);
            imageView.setImageBitmap(drawable.getBitmap());
        }
    }

    /**
     * Same two-pass download as HeadImageDownloadTask, but it decodes at full size (inSampleSize
     * 1) and sizes the view to match the image.
     */
    public class HomePageImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
        private ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(Object... params) {
            imageView = (ImageView) params[1];
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream boundsStream = new URL((String) params[0]).openStream();
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } finally {
                    boundsStream.close();
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                InputStream imageStream = new URL((String) params[0]).openStream();
                try {
                    return BitmapFactory.decodeStream(imageStream, null, options);
                } finally {
                    imageStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result from a failed download leaves the view untouched.
            if (result != null) {
                // 按图片宽高比计算显示高度
                float height = imageView.getWidth() * (float) result.getHeight() / (float) result.getWidth();
                // The cast requires the view's layout params to be LinearLayout.LayoutParams; any
                // other parent type throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.height = (int) height;
                imageView.setLayoutParams(params);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), result);
                // The image is set as the background rather than the source, so it fills the
                // height just computed.
                imageView.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Empty default; subclasses override it to handle the responses they request.
     */
    @Override
    public void onResponse(Object obj, String error, boolean isSuccess) {

    }

    /*
     * 监听返回键，直接关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, closes the screen; repeats from a held
        // key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 跳转到应用市场
     * 
     * @param context
     */
    @SuppressLint("ShowToast")
    public void turnToTheAppMarket(Context context) {
        try {
            String str = "market://details?id=" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String toast = "啊哦！您未安装任何电子市场";
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置对应的值和单位（万和亿单位）
     * 
     * @param tvFill
     * @param Amount
     * @param bFirst
     *            是否不显示小数位
     * @param mustUnit
     *            必须按照单位来显示
     */
    @SuppressLint("DefaultLocale")
    public void setNumberToText(TextView tvFill, Float Amount, Boolean bFirst, Boolean mustUnit) {
        // A null Amount leaves the text unchanged; bFirst and mustUnit are unboxed, so they must
        // not be null.
        if (null == Amount) {
            return;
        }

        if (mustUnit) {// 需将价格转化为大单位的金额
            String sShow = "";
            // Example with bFirst false: 9999 gives "9999.00", 123456 gives 12.3456 and then
            // "12.35万", and 250000000 gives "2.50亿". 10000 is the first value shown in 万 and
            // 100000000 the first in 亿. Negative amounts are below 10000, so they are always shown
            // unscaled.
            if (Amount < 10000) {
                sShow = bFirst ? String.format("%.0f", Amount) : String.format("%.2f", Amount);
            } else if (Amount < 100000000) {
                Float fMoney = Amount / 10000;
                sShow = bFirst ? (String.format("%.0f", fMoney) + "万") : String.format("%.2f", fMoney) + "万";
            } else {
                Float fMoney = Amount / 100000000;
                sShow = bFirst ? (String.format("%.0f", fMoney) + "亿") : String.format("%.2f", fMoney) + "亿";
            }
            tvFill.setText(sShow);
        } else {
            if (bFirst) {
                tvFill.setText(String.format("%.0f", Amount));
            } else {
                tvFill.setText(String.format("%.2f", Amount));
            }
        }
    }

    public static boolean ismIsTest() {
        return mIsTest;
    }

    /**
     * Static flag shared by all activities.
     */
    public static void setmIsTest(boolean mIsTest) {
        MTActivity.mIsTest = mIsTest;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop but syncs touch history only when the application reports it is not
        // in the foreground, so moving between the app's own screens does not trigger a sync.
        if (!MTMoneyTreeApplication.getIsForeround()) {// 如果不是前台
            MTTouchHistoryUtil.getInstance(this).syncTouchListToRemote();
            MTLog.d("MTActivity", "App is in background");
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    @Deprecated
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplication().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list gives false; otherwise a match needs this package's process name at
        // IMPORTANCE_FOREGROUND.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 设置等待对话框是否可以被关闭
     * @param isCancelable boolean
     */
    public void setCancelable(boolean isCancelable){
        // Requires the dialog to exist already from showLoadingDialog or setLoadingDialog.
        mProDialog.setCancelable(isCancelable);
    }
    protected TextView getTextView(int id){
        // The search starts at the decor view, so it reaches any view in the window through
        // ViewBindHelper.
        return  ViewBindHelper.getTextView(getWindow().getDecorView(), id);
    }

}
