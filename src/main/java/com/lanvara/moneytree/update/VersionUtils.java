/*
 * Runs the in-app upgrade: it checks whether the server's version is newer, offers an upgrade
 * dialog, downloads the APK with progress, saves it to a cache directory and opens the package
 * installer. The flow goes doNewVersionUpdate → showDownFile → downNewApk → saveFile on an IO
 * thread → checkInstallPermission → install. showDownFile jumps straight to checkInstallPermission
 * when a file for that version already exists. The static NEW_APK_PATH is shared state: hasLoadApp
 * and saveFile set it and install reads it, so install depends on one of them having run first.
 */
package com.lanvara.moneytree.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lanvara.moneytree.update.okhttp_progress.HRetrofitProgressHelper;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UpgradeApi;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class VersionUtils {
    public static final String NEW_APK_DIR = "new_app";
    public static final String NEW_APK_NAME = "new_app.apk";
    /**
     * Empty until hasLoadApp or saveFile computes the cache directory.
     */
    public static String NEW_APK_PATH = "";

    public VersionUtils() {
    }

    public static void doNewVersionUpdate(final Context context, @NonNull ClientInfoBean bean, String versionName) {
        // No dialog is shown unless the server version is strictly newer; equal or malformed
        // versions return here.
        if(!compareNew(bean.getVersion(), versionName)) {
            return;
        }

        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(context);
        builder.setTitle("版本更新").setVersion("v"+bean.getVersion()).setContent(bean.getDescription())
                .setUpgrade(bean.getIs_upgrade() == 1);
        builder.setSureListener(new UpgradeDialog.UpgradeListener() {
            @Override
            public void sure() {
                showDownFile(context, bean);
            }
        });
        UpgradeDialog dialog = builder.create();
        dialog.show();
    }

    public static void showDownFile(Context context, @NonNull ClientInfoBean bean) {
        // A file for this version left by an earlier complete download is installed without
        // downloading again.
        if(hasLoadApp(bean.getVersion())) {
            checkInstallPermission(context, bean.getVersion());
            return;
        }

        UpgradeProgressDialog progressDialog = new UpgradeProgressDialog.Builder(context).create();
        progressDialog.show();
        downNewApk(context, bean, progressDialog);
    }

    @SuppressLint("CheckResult")
    public static void downNewApk(final Context context, @NonNull final ClientInfoBean bean, final UpgradeProgressDialog progressDialog) {
        String downLoadUrl = bean.getUrl();

        // The listener receives byte counts during the transfer and turns them into percentages
        // for the dialog.
        HRetrofitProgressHelper.getInstance(context).registerDownloadProgress(new HRetrofitProgressHelper.DownloadProgress() {
            @Override
            public void update(long bytesRead, long contentLength, boolean isDown) {
                // Floating-point math avoids long overflow and integer truncation, e.g. 512 of
                // 2048 bytes gives 51200.0 / 2048 = 25.0, so the bar shows 25.
                int percent = (int) (bytesRead * 100.0f / contentLength);
                progressDialog.postProgress(percent);
            }
        });

        // The download and the save both run on the IO scheduler; only the final callbacks switch
        // to the main thread, where the dialog and the installer are used.
        HRetrofitProgressHelper.getInstance(context).getSpeUrlService(MTConst.BaseApi.UDS_URL,UpgradeApi.class).
                getNewApk(downLoadUrl).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) {
                // The body is written to disk inside doOnNext, so the file is complete before the
                // success consumer below installs it.
                saveFile(responseBody, bean.getVersion());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                downOver(progressDialog);
                checkInstallPermission(context, bean.getVersion());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any download or save error ends the flow by closing the progress dialog; nothing
                // is installed.
                downOver(progressDialog);
            }
        });
    }

    public static void checkInstallPermission(final Context context, String version) {
        // On Android O and later without the permission, the settings screen opens and install is
        // skipped, so the user has to start the update again.
        if(setInstallPermission(context)) {
            install(context, version);
        }
    }

    public static void install(final Context context, String version) {
        // The name is the version plus the fixed suffix, e.g. "1.2.3_new_app.apk", matching what
        // saveFile wrote.
        File apkfile = new File(NEW_APK_PATH, version + "_" + NEW_APK_NAME);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N on, a plain file URI passed to another app throws
            // FileUriExposedException, so a FileProvider content URI with a read grant is used.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.ixrelor.moneytree.fileprovider", apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean setInstallPermission(final Context context) {
        boolean canInstall = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reports whether the user has allowed this app to install
            // packages.
            canInstall = context.getPackageManager().canRequestPackageInstalls();
            if(!canInstall) {
                ToastUtil.showToast("需要打开允许来自此来源，请去设置中开启此权限");
                toInstallPermissionSettingIntent(context);
            }
        }

        return canInstall;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void toInstallPermissionSettingIntent(Context context) {
        // The package URI opens the unknown-sources settings page for this app specifically.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ContextHelper.getRequiredActivity(context).startActivity(intent);
    }

    public static void downOver(UpgradeProgressDialog progressDialog) {
        progressDialog.dismiss();
    }

    public static boolean hasLoadApp(String version) {
        // This recomputes and stores the shared path, which install later relies on.
        NEW_APK_PATH = getDiskCacheDir(MTMoneyTreeApplication.getAppContext(), NEW_APK_DIR);
        String name = version + "_" + NEW_APK_NAME;
        File apkFile = new File(NEW_APK_PATH, name);
        return apkFile.exists();
    }

    public static void saveFile(ResponseBody body, String name) {
        InputStream is = null;
        // The body is copied in 2048-byte chunks, so the whole APK is never held in memory.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        NEW_APK_PATH = getDiskCacheDir(MTMoneyTreeApplication.getAppContext(), NEW_APK_DIR);
        String apkName = name + "_" + NEW_APK_NAME;
        try {
            is = body.byteStream();
            File dir = new File(NEW_APK_PATH);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            File apkFile = new File(dir, apkName);
            fos = new FileOutputStream(apkFile);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is removed so hasLoadApp will not later take it for a finished
            // download; rethrowing sends the error to the Rx error consumer.
            new File(NEW_APK_PATH, apkName).delete();
            throw new RuntimeException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e("saveFile", e.getMessage());
            }
        }
    }

    public static String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        // The external cache is used when storage is mounted or built in; otherwise the internal
        // cache is used. The result is, for example, "<cacheDir>/new_app".
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath + File.separator + uniqueName;
    }

    public static boolean compareNew(String newVersion, String currVersion) {
        String[] newVersions = newVersion.split("\\.");
        String[] currVersions = currVersion.split("\\.");
        // Only versions of the form x.y.z are compared; any other shape falls through to false.
        if(newVersions.length == 3 && currVersions.length == 3) {
            for(int i = 0; i < 3; i++) {
                if(Long.valueOf(newVersions[i]).equals(Long.valueOf(currVersions[i]))) {
                    continue;
                }

                // The first part that differs decides, compared numerically: "1.2.10" vs "1.2.9"
                // gives 10 > 9, so true.
                return Long.valueOf(newVersions[i]) > Long.valueOf(currVersions[i]);
            }
        }

        // This is also reached when all three parts are equal.
        return false;
    }
}
