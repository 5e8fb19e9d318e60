/*
 * Keeps a local bundle of web files, tracked under the preference key H5_VERSION, up to date, and
 * drives upgrade hints and splash advert images from a server's upgrade response. update()
 * compares three versions and unzips the newest into the www directory: the one recorded in
 * SharedPreferences, the zip shipped under assets/update, and a zip downloaded into the app's
 * update directory. checkNetworkVersion() fetches upgrade info and passes it to
 * resolveUpgradeCallBack(), which posts an UpdateEvent when needed, refreshes the advert image and
 * downloads any newer zip. The download's completion callback sets the download flag, and that
 * re-runs update(). Two stored booleans, the unzip flag and the download flag, record whether the
 * last unzip and the last download finished.
 */
package com.lanvara.moneytree.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alpha.listener.OnFileDownloadProgressUpdateListener;
import com.alpha.listener.OnResponseListener;
import com.alpha.net.GSHttpManager;
import com.alpha.net.GSServerTalker;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UpgradeApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.ZipUpgradeInfo;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.bean.events.UpdateEvent;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTUpdateManager implements OnResponseListener,
		com.ixrelor.moneytree.network.OnResponseListener,
		OnFileDownloadProgressUpdateListener {
	/**
	 * Set only by makeInstance and never cleared, so getInstance() returns null until makeInstance
	 * has run.
	 */
	private static MTUpdateManager mUpdateManager;
	private Context mContext;
	private SharedPreferences mPreferences;
	/**
	 * A single editor is shared by every flag and version write, and each write commits at once.
	 */
	private SharedPreferences.Editor mEditor;
	private GSServerTalker mServerTalker;
	private UserAPI mUserAPI;
	private final String TAG = "MTUpdateManager";

	private String mNowVersion;

	private MTUpdateManager(Context context) {
		mContext = context;
		// The preferences file is named after the package, so the version and both flags live in
		// that one file.
		mPreferences = mContext.getSharedPreferences(
				mContext.getPackageName(), Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mServerTalker = GSServerTalker.getInstance();
		mUserAPI = new UserAPI();
	}

	public synchronized static MTUpdateManager getInstance() {
		if (mUpdateManager != null) {
			return mUpdateManager;
		}
		return null;
	}

	/**
	 * Not synchronized; the first context given is kept for the life of the process and later
	 * contexts are ignored.
	 */
	public static MTUpdateManager makeInstance(Context context) {
		if (mUpdateManager == null) {
			mUpdateManager = new MTUpdateManager(context);
		}
		return mUpdateManager;
	}

	public void update() {

		mNowVersion = mPreferences.getString("H5_VERSION", null);
		// With no recorded version, both the www and update directories are wiped before the
		// versions are compared.
		if (mNowVersion == null) {
			clearH5OldVersion();
			clearUpdate();
		}


        String assetH5Version = null;
        String assetFullFileName = null;
        AssetManager assetManager = mContext.getAssets();
		try {
            // Only the first entry under assets/update is used, and its name without the extension
            // is taken as the version, e.g. "1.3.0.zip" gives "1.3.0".
            String[] assetName = assetManager.list("update");
            if (EmptyUtils.isNotEmpty(assetName) && assetName[0] != null) {
                assetFullFileName = assetName[0];
                assetH5Version = MTUpdateManager.getFileName(assetName[0]);
            }
		} catch (IOException e) {
			e.printStackTrace();
		}


		String updatePath = getUpdatePath();
		String updateVersion = null;
        String updateZipFullPath = null;
		File zipFile = new File(updatePath);
		try {
			// listFiles() returns null when the path is not a directory; EmptyUtils guards that
			// case and any exception is ignored, leaving updateVersion null.
			File[] filesArray = zipFile.listFiles();
            if (EmptyUtils.isNotEmpty(filesArray) && filesArray[0] != null) {
                updateZipFullPath = filesArray[0].getAbsolutePath();
                updateVersion = MTUpdateManager.getFileName(updateZipFullPath);
            }
		} catch (Exception e) {
		}

		// If the last unzip did not finish, the installed version counts as "0.0.0", so any
		// available bundle wins and is unpacked again.
		if (!getZipFlag()) {
			mNowVersion = "0.0.0";
		}
		// Likewise, an unfinished download counts as "0.0.0", so a partial zip never beats the
		// asset or installed version.
		if (!getDownloadFlag()) {
			updateVersion = "0.0.0";
		}


		MTLog.d(TAG, "mNowVersion = " + mNowVersion);
		MTLog.d(TAG, "assetH5Version = " + assetH5Version);
		MTLog.d(TAG, "updateVersion = " + updateVersion);


		try {
			// Nothing is done when the current version is at least both others. For example, now
			// 1.2.0, asset 1.1.0 and update 0.0.0 both compare >= 0.
			if (MTUpdateManager.compare(mNowVersion, assetH5Version) >= 0
					&& MTUpdateManager.compare(mNowVersion, updateVersion) >= 0) {
				MTLog.d(TAG, "needn't update");
			} else if (MTUpdateManager.compare(assetH5Version, updateVersion) > 0) {
				// asset 目录下赤东下的zip包是最新的
				MTLog.d(TAG, "first launching");
				// The asset branch is reached when the shipped zip is newer than the download. For
				// example, now 1.0.0, asset 1.2.0 and update 0.0.0: compare("1.2.0", "0.0.0") is
				// 1.
				try {
					// The flag is cleared before the old files are deleted, so a crash mid-unzip
					// leaves it false and the next update() retries.
					setZipFlag(false);
					// 清除旧的www文件下的资源文件
					clearH5OldVersion();
					// 清除脏数据
					clearUpdate();

					String srcFileName = "update" + File.separator
							+ assetFullFileName;
					String destFileName = updatePath + File.separator
							+ assetFullFileName;

					// 把asset目录下面的zip切片合起来
					MTFileUtil.mergeFile(mContext, srcFileName, destFileName);

					MTFileUtil.unzip(destFileName, getH5Path());
					// The flag is set only after the unzip returns, so true means www holds a
					// complete bundle.
					setZipFlag(true);

					mNowVersion = assetH5Version;
					mEditor.putString("H5_VERSION", assetH5Version);
					mEditor.commit();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			} else if (MTUpdateManager.compare(updateVersion, null) > 0) {
				// 下载的版本是最新
				MTLog.d(TAG, "updateVersion is newest");
				// This branch is reached when the download is not older than the asset and exists.
				// For example, asset 1.2.0 and update 1.3.0 unpacks the downloaded zip.
				MTFileUtil.chmodReadAndWrite(getH5Path());
				setZipFlag(false);
				clearH5OldVersion();
				MTFileUtil.unzip(updateZipFullPath, getH5Path());
				setZipFlag(true);
				mNowVersion = updateVersion;
				mEditor.putString("H5_VERSION", updateVersion);
				mEditor.commit();
			} else {
				MTLog.d(TAG, "needn't update");
			}
			MTLog.e("", "mNowVersion =================================================== "
					+ mNowVersion);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, including a NumberFormatException from compare, both directories are
			// made writable and deleted.
			MTFileUtil.chmodReadAndWrite(getH5Path());
			MTFileUtil.chmodReadAndWrite(getUpdatePath());
			clearH5OldVersion();
			clearUpdate();
		}
	}

	/**
	 * Compares numerically, one dot-separated part at a time, padding the shorter version with
	 * zeros. "1.2" vs "1.2.0" gives 0, and "1.10" vs "1.9" gives 1. Null sorts below any non-null
	 * version, two nulls are equal, and a non-numeric part such as "2a" throws
	 * NumberFormatException.
	 */
	public static int compare(String version1, String version2) throws Exception {

		if (version1 != null && version2 == null) {
			return 1;
		}

		if (version1 == null && version2 != null) {
			return -1;
		}

		if (version1 == null) {
			return 0;
		}

		String[] ver1 = version1.split("\\.");
		String[] ver2 = version2.split("\\.");
		int len = Math.max(ver1.length, ver2.length);
		for (int i = 0; i < len; i++) {
			String s1 = i < ver1.length ? ver1[i] : "0";
			String s2 = i < ver2.length ? ver2[i] : "0";
			int int1 = Integer.parseInt(s1);
			int int2 = Integer.parseInt(s2);
			if (int1 > int2) {
				// version1 = 1.1.5
				// version2 = 1.1.3
				return 1;
			} else if (int1 < int2) {
				// version1 = 1.1.5
				// version2 = 1.1.6
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Ensures the app's data directory, the parent of getFilesDir(), exists and is readable and
	 * writable.
	 */
	public void makeDir() {
		String cachePath = mContext.getFilesDir().getParent() + File.separator;
		File dir = new File(cachePath);
		dir.mkdirs();
		MTFileUtil.chmodReadAndWrite(cachePath);
		File f = new File(cachePath + File.separator);
		try {
			f.createNewFile();
		} catch (Exception e) {
			MTLog.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Permissions are adjusted on the path before it is wrapped in a File.
	 */
	public File getFile(String path) {
		MTFileUtil.chmodReadAndWrite(path);
		return new File(path);
	}

	/**
	 * Returns <data dir>/update and recreates and chmods it on every call, so callers can use it
	 * right after clearUpdate() has deleted it.
	 */
	public String getUpdatePath() {
		String targetFileName = "update";
		String localUpdatePath = mContext.getFilesDir().getParent()
				+ File.separator + targetFileName;
		File updateDir = new File(localUpdatePath);
		updateDir.mkdirs();
		MTFileUtil.chmodReadAndWrite(localUpdatePath);
		return localUpdatePath;
	}

	/**
	 * Cleared before each unzip and set after it, so false means www may be partial.
	 */
	private void setZipFlag(boolean flag) {
		mEditor.putBoolean("unzipflag", flag);
		mEditor.commit();
	}

	private boolean getZipFlag() {
		return mPreferences.getBoolean("unzipflag", false);
	}

	/**
	 * Writing the flag also re-runs update(). setDownloadFlag(true) therefore unpacks the fresh
	 * zip at once, while false re-runs it with the download counted as "0.0.0".
	 */
	private void setDownloadFlag(boolean flag) {
		mEditor.putBoolean("downloadflag", flag);
		mEditor.commit();
		update();
	}

	private boolean getDownloadFlag() {
		return mPreferences.getBoolean("downloadflag",
				false);
	}

	public String getParentPath() {
		return mContext.getFilesDir().getParent();
	}

	/**
	 * Returns <data dir>/www, the directory the bundle is unzipped into, creating it and setting
	 * permissions on every call.
	 */
	public String getH5Path() {
		String localUpdatePath = mContext.getFilesDir().getParent()
				+ File.separator + "www";
		File updateDir = new File(localUpdatePath);
		updateDir.mkdirs();
		MTFileUtil.chmodReadAndWrite(localUpdatePath);
		return localUpdatePath;
	}

	/**
	 * Strips the directory and the last extension, e.g. "a/update/1.2.3.zip" gives "1.2.3"; this
	 * is how update() reads a version from a zip name.
	 */
	public static String getFileName(String pathandname) {
		int start = pathandname.lastIndexOf("/");

		if (start > 0) {
			start++;
		} else {
			start = 0;
		}

		int end = pathandname.length();
		int pointIndex = pathandname.lastIndexOf(".");
		if (pointIndex > 0 && pointIndex > start) {
			end = pointIndex;
		}
		return pathandname.substring(start, end);
	}

    /**
     * Strips only the directory and keeps the extension, e.g. "a/b/1.2.3.zip" gives "1.2.3.zip".
     */
    public static String getFileFullName(String pathandname) {
        int start = pathandname.lastIndexOf("/");

        if (start > 0) {
            start++;
        } else {
            start = 0;
        }

        return pathandname.substring(start);
    }

	/**
	 * The directory is recreated the next time getH5Path() runs.
	 */
	public void clearH5OldVersion() {
		String oldH5FullPath = getH5Path();
		MTFileUtil.delete(oldH5FullPath);
	}

	public void clearUpdate() {
		String updatePath = getUpdatePath();
		MTFileUtil.delete(updatePath);
	}


	/**
	 * The request runs on an IO thread and results arrive on the main thread. Errors are only
	 * logged, and only a response whose code equals "8200" is parsed into ZipUpgradeInfo and
	 * handled.
	 */
	public void checkNetworkVersion() {
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UpgradeApi.class)
                .getUpgradeInfos(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUpgradeInfos()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("dodo", String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onNext(BaseResp<String> managerBaseResp) {
                        if ("8200".equals(managerBaseResp.getCode())) {
                            ZipUpgradeInfo info = FastJSONParser.getBean(managerBaseResp.getResult(), ZipUpgradeInfo.class);
							resolveUpgradeCallBack(info);
                        }
                    }
                });
	}




	/**
	 * The hint and advert steps run first; only exceptions from the zip upgrade are caught here.
	 */
	public void resolveUpgradeCallBack(ZipUpgradeInfo info) {
		resolveHintUpgradeApp(info);
		resolveAdvert(info);
		try {
			resolveZipUpgrade(info);
		}catch (Exception e){
			Log.d("MTUpdateManager",String.valueOf(e.getMessage()));
		}


	}

	/**
	 * MTUpdateHelper decides whether to prompt; if so, it sets the static updateFlag and posts an
	 * UpdateEvent on the default EventBus.
	 */
	public void resolveHintUpgradeApp(ZipUpgradeInfo info){
		if (MTUpdateHelper.checkVersionUpdate(info.getDeprecated(),	info.getNewandroidver(), info.getNewtip())) {
			MTUpdateHelper.updateFlag = true;
			EventBus.getDefault().post(new UpdateEvent());
		}
	}

	/**
	 * Stores the advert target and today's show decision in LogoActivity statics, then fetches the
	 * image unless a file with the same name is already cached.
	 */
	public void resolveAdvert(ZipUpgradeInfo info) {
		int adtime = info.getAdtime();
		int adtimeend = info.getAdtimeend();
		String adurl = info.getAdurl();
		LogoActivity.mAdtarget = info.getAdtarget();
		isShowAdvert(adtime, adtimeend);

		if (adurl == null || "".equals(String.valueOf(adtime))
				|| "".equals(String.valueOf(adtimeend)) || "".equals(adurl)) {
			return;
		}

		// The file name is the last non-empty path segment, e.g. "a/b/ad.jpg/" gives "ad.jpg".
		String[] temp = adurl.split("/");
		int i = temp.length;
		while (true) {
			if (!"".equals(temp[i - 1])) {
				break;
			}
			i--;
		}
		String fileName = temp[i - 1];
		String dirPath = null;
		if (LogoActivity.hasSDCard()) {
			dirPath = LogoActivity.mSDPath;
		} else {
			dirPath = LogoActivity.mAppPath;
		}
		File appFile = new File(dirPath);
		// A missing or empty directory means the image is downloaded straight away.
		if (appFile.listFiles() == null
				|| appFile.list().length == 0) {
			loadImage(adurl, fileName, dirPath);
			return;
		}

		String[] filesName = appFile.list();
		// A matching name stops the scan. Reaching the last entry without a match clears the
		// directory and downloads, so only the current advert image is kept.
		for (int t = 0; t < filesName.length; t++) {
			if (filesName[t].equals(fileName)) {
				break;
			}

			if (filesName[t].equals(filesName[filesName.length - 1])) {
				deleteAllFiles(appFile);
				loadImage(adurl, fileName, dirPath);
			}
		}
	}

	/**
	 * The version must be "<prefix>_<version>", e.g. "x_1.4.0" gives "1.4.0"; anything not
	 * splitting into exactly two parts is ignored. The download starts only when that version is
	 * newer than mNowVersion and a URL is given.
	 */
	public void resolveZipUpgrade(ZipUpgradeInfo info) throws Exception {
		String url = info.getZip();
		String version = info.getVersion();
		String[] t = version.split("_");
		if (t.length!=2){
			return;
		}
		String netVersion = t[1];
		boolean flag = MTUpdateManager.compare(netVersion, mNowVersion) > 0;
		if (!flag || netVersion.equals("") || TextUtils.isEmpty(url)) {
			return;
		}
		// Clearing the flag also re-runs update() before the old download is deleted.
		setDownloadFlag(false);
		MTFileUtil.chmodReadAndWrite(getUpdatePath());
		clearUpdate();
		// The zip is saved as "<version>.zip" so that update() can read the version back through
		// getFileName().
		downloadNetworkVersion(netVersion + ".zip", url);
	}



	/**
	 * The target path goes into the shared GSHttpManager settings before the download starts. This
	 * instance serves as both the response and the progress listener, and the "download" action is
	 * matched later in onResponse.
	 */
	public void downloadNetworkVersion(String destFileName, String whrUrl) {
		String destPath = getUpdatePath();
		MTFileUtil.chmodReadAndWrite(destPath);
		GSHttpManager.getSettings().setFilePath(
				destPath + File.separator + destFileName);
        mServerTalker.executeDownload(MTUpdateManager.this,
                MTUpdateManager.this, "download", whrUrl, "GET", null, true, null);
	}

	@Override
	public void onResponse(Object result, String action,
			Map<String, Object> params) {
		try {
			// A non-null result under a "download" action marks the download complete, and
			// setDownloadFlag(true) then unpacks it through update().
			if (action.contains("download") && result != null) {
				setDownloadFlag(true);
				MTLog.e(TAG, " --------------------- network version download complete!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public boolean isListenerAvailable() {
		return true;
	}

	@Override
	public void onResponse(Object results, String action, boolean success) {
		onResponseDatas(results, action, success);
	}

	/**
	 * Handles the JSON "Upgrade" response through MTBaseModel with the same hint, advert and zip
	 * steps as resolveUpgradeCallBack. It also marks a successful "download" as complete.
	 */
	private void onResponseDatas(Object results, String action, boolean success) {
		try {
			if (action.contains("Upgrade") && results != null) {
				String json = results.toString();
				if (json == null || json.equals("")) {
					return;
				}
				// The cast needs results to be a String; any other type throws ClassCastException,
				// which is caught below.
				json = (String) results;
				MTLog.d("MTUpdateManagerresponse", "json=" + json);
				MTBaseModel model = FastJSONParser.getBean(json,
						MTBaseModel.class);
				int start_date = model.getResult().getAdtime();
				int end_date = model.getResult().getAdtimeend();
				String adurl = model.getResult().getAdurl();
				String adtarget = model.getResult().getAdtarget();

				if (MTUpdateHelper.checkVersionUpdate(model.getResult().getDeprecated(),
						model.getResult().getNewandroidver(), model.getResult().getNewtip())) {
					MTUpdateHelper.updateFlag = true;
					EventBus.getDefault().post(new UpdateEvent());
				}

				LogoActivity.mAdtarget = adtarget;
				isShowAdvert(start_date, end_date);

				if (adurl != null && !"".equals(String.valueOf(start_date))
						&& !"".equals(String.valueOf(end_date))
						&& !"".equals(adurl)) {
					String[] temp = adurl.split("/");
					int i = temp.length;
					while (true) {
						if (!"".equals(temp[i - 1])) {
							break;
						}
						i--;
					}
					String fileName = temp[i - 1];
					String dirPath = null;
					if (LogoActivity.hasSDCard()) {
						dirPath = LogoActivity.mSDPath;
					} else {
						dirPath = LogoActivity.mAppPath;
					}
					File appFile = new File(dirPath);
					if (appFile.listFiles() == null || appFile.list().length == 0) {
						loadImage(adurl, fileName, dirPath);
					} else {
						String[] filesName = appFile.list();
						for (int t = 0; t < filesName.length; t++) {
							if (filesName[t].equals(fileName)) {
								break;
							}

							if (filesName[t].equals(filesName[filesName.length - 1])) {
								deleteAllFiles(appFile);
								loadImage(adurl, fileName, dirPath);
							}
						}
					}
				}

				// 开始版本更新
				String version = model.getResult().getVersion();
				// The first two characters are dropped, e.g. "ab1.4.0" gives "1.4.0".
				String netVersion = version.substring(2, version.length());
				MTLog.e(TAG, "network version = " + netVersion);

				boolean flag = MTUpdateManager.compare(netVersion, mNowVersion) > 0;

				if (!flag || netVersion.equals("")) {
					return;
				}
				setDownloadFlag(false);
				MTFileUtil.chmodReadAndWrite(getUpdatePath());
				clearUpdate();
				downloadNetworkVersion(netVersion + ".zip", model.getResult()
						.getUrl());
			} else if (action.contains("download") && success) {
				setDownloadFlag(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * The image is fetched, decoded and saved on a new thread. Failures are only printed, and
	 * nothing is reported back to the caller.
	 */
	public void loadImage(final String url, final String fileName,
			final String dirPath) {
		new Thread(new Runnable() {
			// Stays null if the fetch or the decode fails, in which case nothing is saved.
			private Bitmap b;

			@Override
			public void run() {

				try {
					byte[] data = getImage(url);
					if (data != null) {
						b = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (b != null) {
					try {
						saveFile(b, fileName, dirPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}).start();

	}

	private byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only a 5-second connect timeout is set; any status other than 200 returns null.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inputStream = null;
		try {
			inputStream = conn.getInputStream();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return readStream(inputStream);
			}
			return null;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			conn.disconnect();
		}
	}

	/**
	 * 从输入流中获取字节数组
	 */
	private static byte[] readStream(InputStream inputStream) throws Exception {
		// Reads 1 KB chunks until end of stream. It also closes the stream, which getImage closes
		// again in its finally block.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		return bout.toByteArray();
	}

	/**
	 * Download size and progress callbacks are ignored.
	 */
	@Override
	public void onFileSize(String tag, long size) {

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onProgressUpdate(String tag, int percent) {

	}

	/**
	 * Re-encodes the bitmap as JPEG into dirPath/fileName, creating dirPath if it is missing.
	 */
	private void saveFile(Bitmap bm, String fileName, String dirPath)
			throws IOException {
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(dirPath + File.separator + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean flag = true;
		// lower the JPEG quality until the image is at most 300 KB
		while (options > 1 && flag) {
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
			if (baos.toByteArray().length / 1024 <= 300) {
				flag = false;
			}
			// The quality is lowered even after the image fits. If quality 100 gives 250 KB, the
			// loop ends and the file is written at 99.
			options--;
		}
		bm.compress(Bitmap.CompressFormat.JPEG, options, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * Deletes everything beneath root but not root itself, and ignores any failure to delete.
	 */
	private void deleteAllFiles(File root) {
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) {
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) {
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
	}

	/**
	 * Today, as a yyyyMMdd integer, is compared with an inclusive begin and end range, and the
	 * result is written to the static LogoActivity.isShowAdvert.
	 */
	@SuppressLint("SimpleDateFormat")
	private void isShowAdvert(int begin, int end) {
		String date = DateFormatUtils.convertDateToCustomType(
				System.currentTimeMillis(), "yyyyMMdd");
		int today = Integer.valueOf(date);
		if ((begin <= today) && (end >= today)) {
			LogoActivity.isShowAdvert = true;
		} else {
			LogoActivity.isShowAdvert = false;
		}
	}

}
