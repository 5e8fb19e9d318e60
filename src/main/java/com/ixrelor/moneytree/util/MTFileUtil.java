/*
 * Stores and reads files for the app. Byte blobs are kept under a hidden folder on external
 * storage, each named by the MD5 of a URL, and static helpers copy, unzip, delete and read text
 * files and load the main menu JSON. An instance fixes its storage folder in the constructor, and
 * getFile and writeToFile hash each key the same way, so a blob written under a URL is found again
 * by that URL. Instance methods first check that external storage is mounted, and return null,
 * false or nothing when it is not. The static getsMainmenu keeps one parsed MainmenuJson in a
 * static field, filled on first use from a mainmenu.json file under the app's private www folder.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class MTFileUtil {
	/**
	 * Relative to the external storage root; the leading dots keep both folders hidden, and the
	 * constructor joins them as <root>/.ixrelor/.moneytree.
	 */
	public static final String APPLICATION_FOLDER = ".ixrelor/.moneytree";
	/**
	 * Appended by writeToFile when isCache is true; it already starts with a slash, so no
	 * separator is added in between.
	 */
	public static final String CACHE = "/.cache";
	private static final String TAG = "MTFileUtil";
	/**
	 * Filled lazily by getsMainmenu and then shared by every caller for the life of the process.
	 */
	private static MainmenuJson sMainmenu;
	public final static String FILE_NAME = "mainmenu.json";
	/**
	 * Both path fields stay null when storage is not mounted at construction time.
	 */
	private File mExternStorageDirectory;
	private String mApplicationInnerFolder;

	/**
	 * Once a parse yields a non-null menu it is returned from then on without touching the file;
	 * if parsing yields null the field stays null, so the next call reads and parses the file
	 * again.
	 */
	public static MainmenuJson getsMainmenu() {
		if (sMainmenu != null) {
			return sMainmenu;
		}
		String mainmenuJsonString = readStringFromeFile(getNaviPath());
		sMainmenu = JSON.parseObject(mainmenuJsonString, MainmenuJson.class);
		return sMainmenu;
	}

	/**
	 * Computes the application folder path once and creates it with mkdirs if it is missing.
	 */
	public MTFileUtil() {

		// 判断SD卡存在
		if (isExternStorageAvaliable()) {
			mExternStorageDirectory = Environment.getExternalStorageDirectory();

			// 创建应用内部文件夹，用来存储应用的相关文件，如缓存
			mApplicationInnerFolder = mExternStorageDirectory.getAbsolutePath() + File.separator + APPLICATION_FOLDER;
			File appFolder = new File(mApplicationInnerFolder);

			// 判断内部文件夹是否创建成功
			if (!appFolder.isDirectory()) {
				appFolder.mkdirs();
			}

			Log.d("dodoP", mExternStorageDirectory.toString());
		}

	}

	/**
	 * 以url地址的MD5作为文件名，获取文件
	 * 
	 * @param url
	 *            保存文件时的key
	 * @return
	 * @throws IOException
	 */
	public byte[] getFile(String url) throws IOException {
		if (!isExternStorageAvaliable()) {
			return null;
		}
		try {
			// The URL is replaced by its MD5 string to form a flat file name; if hashing throws,
			// the raw URL is used as the name.
			url = MD5.getMD5Str(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = new File(mApplicationInnerFolder + File.separator + url);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = new FileInputStream(file);
		// The buffer is sized by available(), and a read of zero or fewer bytes, as for an empty
		// file, is returned as null rather than as an empty array.
		byte[] b = new byte[fis.available()];
		int readLength = fis.read(b);
		fis.close();

		if (readLength <= 0) {
			return null;
		}

		return b;
	}

	/**
	 * Same hashed lookup as getFile, but returns the File handle without reading it, or null if
	 * storage is unmounted or the file is absent.
	 */
	public File getFileByName(String url) throws IOException {
		if (!isExternStorageAvaliable()) {
			return null;
		}
		try {
			url = MD5.getMD5Str(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = new File(mApplicationInnerFolder + File.separator + url);
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	/**
	 * 以url地址得md5为key获取文件里面的字符串
	 * 
	 * @param fileKey
	 * @return
	 * @throws IOException
	 */
	public synchronized String getFileAsString(String fileKey) throws IOException {
		// A null key returns null before any hashing; bytes are decoded with the platform default
		// charset.
		if (fileKey == null) {
			return null;
		}
		byte[] data = getFile(fileKey);

		return data == null ? null : new String(data);
	}

	public boolean writeToFile(byte[] data, String url) throws IOException {
		return writeToFile(data, url, false, false);
	}

	public boolean writeToCache(byte[] data, String url) throws IOException {
		return writeToFile(data, url, false, true);
	}

	/**
	 * Example: writeToCache(data, url) writes <root>/.ixrelor/.moneytree/.cache/<md5 of url>,
	 * while writeToFile(data, url) writes the same name one folder up; getFile and getFileByName
	 * look only in that upper folder.
	 */
	public boolean writeToFile(byte[] data, String url, boolean coverWhileExist, boolean isCache) throws IOException {
		if (!isExternStorageAvaliable()) {
			return false;
		}
		try {
			url = MD5.getMD5Str(url);
		} catch (Exception e) {
		}
		String folder = mApplicationInnerFolder;

		folder = isCache ? folder + CACHE : folder;
		new File(folder).mkdirs();
		File file = new File(folder + File.separator + url);

		// Without coverWhileExist an existing file is kept and false is returned; with it the old
		// file is deleted first so that createNewFile can succeed.
		if (file.exists() && !coverWhileExist) {
			return false;
		}
		if (coverWhileExist) {
			file.delete();
		}
		// If createNewFile reports false, that false is passed back and nothing is written.
		boolean success = file.createNewFile();

		if (!success) {
			return success;
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			fos.close();
		}
		return true;
	}

	/**
	 * Deletes each direct entry of the application folder itself; File.delete does not remove a
	 * folder that still holds files, such as a filled .cache.
	 */
	public void clearCache() {
		if (!isExternStorageAvaliable()) {
			return;
		}
		String path = mApplicationInnerFolder;
		File appFolder = new File(path);
		File[] files = appFolder.listFiles();
		for (File file : files) {
			file.delete();
		}
	}

	/**
	 * Storage counts as available only in the MEDIA_MOUNTED state; a read-only mount reports a
	 * different state and counts as unavailable.
	 */
	public static boolean isExternStorageAvaliable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 * @return boolean
	 */
	public boolean copyFile(String oldPath, String newPath) {
		// Copies in 4096-byte chunks and prints the running byte total after each chunk; returns
		// false when the source does not exist or when any exception occurs, which is logged
		// through MTLog.
		try {
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[4096];
						int length;
						int t = 0;
						while ((length = inStream.read(buffer)) != -1) {
							t += length;
							System.out.println(t);
							fs.write(buffer, 0, length);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}

				return true;
			}

		} catch (Exception e) {
			MTLog.d(TAG, e.getLocalizedMessage());
		}
		return false;

	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf/ff
	 * @return boolean
	 */
	public boolean copyFolder(String oldPath, String newPath) {

		// Creates the destination, then copies each plain file and recurses into each subfolder; a
		// missing source makes list() return null, and the resulting exception is caught, logged
		// and turned into false, leaving files already copied in place.
		try {
			(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File oldFolder = new File(oldPath);
			String[] file = oldFolder.list();
			File temp = null;
			for (int i = 0; i < file.length; i++) {
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					FileInputStream input = new FileInputStream(temp);
					FileOutputStream output = new FileOutputStream(newPath + "/" + (temp.getName()).toString());
					byte[] b = new byte[4096];
					int len;
					while ((len = input.read(b)) != -1) {
						output.write(b, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (temp.isDirectory()) {// 如果是子文件夹
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
			return true;
		} catch (Exception e) {
			MTLog.d(TAG, e.getLocalizedMessage());
			return false;

		}
	}

	/**
	 * Copies an asset to the path passed as toFolder, which is used as the destination file
	 * itself, and returns at once if that file already exists, so a finished copy is kept on later
	 * calls.
	 */
	public static void mergeFile(Context context, String fromFileName, String toFolder) throws IOException {
		chmodReadAndWrite(toFolder);

		File toFile = new File(toFolder);
		if (toFile.exists()) {
			return;
		}
		InputStream is = context.getAssets().open(fromFileName);
		try {
			OutputStream os = new FileOutputStream(toFile);
			try {
				byte[] buffer = new byte[1024];
				int length;

				while ((length = is.read(buffer)) != -1) {
					os.write(buffer, 0, length);
				}
				os.flush();
			} finally {
				os.close();
			}
		} catch (IOException e) {
			// A partial copy is removed, so the next call copies again.
			toFile.delete();
			throw e;
		} finally {
			is.close();
		}

	}

	public static void unzip(String zipFileString, String outPathString) throws ZipException, IOException {

		// The same offset is subtracted from both timestamps, so it cancels in endTime - startTime
		// as long as it returns the same value both times; the log shows whole seconds, so 2500 ms
		// logs 2.
		long startTime = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
		ZipInputStream inZip = null;
		try {

			inZip = new ZipInputStream(new FileInputStream(zipFileString));
			ZipEntry zipEntry;
			String szName = "";
			String destDir = outPathString + "/";
			// The trailing separator keeps a sibling such as out2 from passing the prefix test for
			// out.
			String destCanonical = new File(destDir).getCanonicalPath() + File.separator;

			byte[] buf = new byte[4096];
			int numBytesRead;
			// Example: with destination /data/out, an entry named ../x resolves to /data/x, lacks
			// the /data/out/ prefix and is skipped.
			while ((zipEntry = inZip.getNextEntry()) != null) {
				// 跳过会解压到目标文件夹之外的条目
				if (!new File(destDir, zipEntry.getName()).getCanonicalPath().startsWith(destCanonical)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					// 获取部件的文件夹名
					szName = zipEntry.getName();

					File folder = new File(destDir, szName);
					if (!folder.exists()) {
						folder.mkdir();
					}
					chmodReadAndWrite(folder.getAbsolutePath());
					MTLog.i(TAG, "[DIR] " + zipEntry.getName());

				} else {
					String filePath = destDir + (zipEntry.getName());
					// Parent folders are made for file entries too, because an archive may list a
					// file before its folder entry or without one.
					new File(filePath).getParentFile().mkdirs();

					// An existing file at the same path is overwritten.
					FileOutputStream out = new FileOutputStream(filePath);
					try {
						while ((numBytesRead = inZip.read(buf)) != -1) {
							out.write(buf, 0, numBytesRead);
						}
					} finally {
						out.close();
					}
					chmodReadAndWrite(filePath);
					MTLog.i(TAG, "[FILE] " + zipEntry.getName());
				}
			}
			inZip.close();
			long endTime = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
			MTLog.i(TAG, "COMPLETED in " + (endTime - startTime) / 1000 + " seconds.");
		} catch (Exception e) {
			// Errors are logged here and rethrown, so callers do not take a partial extraction for a
			// complete one.
			MTLog.e(TAG, "FAILED");
			throw e;
		} finally {
			if (inZip != null) {
				try {
					inZip.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Every call ends in chmod, which returns true without touching the file, so these calls leave
	 * permissions as they were.
	 */
	public static boolean chmodReadAndWrite(String filePath) {
		return chmod(filePath, "777");
	}

	public static boolean chmod(String filePath, String code) {
		return true;
	}

	/**
	 * For a folder, each child is emptied recursively and then removed, but the folder named by
	 * filePath stays and true is returned; a missing path or any exception gives false.
	 */
	public static boolean delete(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return false;
			}
			if (file.isDirectory()) {
				for (File f : file.listFiles()) {
					delete(f.getAbsolutePath());
					f.delete();
				}
				return true;
			}
			if (file.isFile()) {
				file.delete();
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 读取文本文件中的内容
	 * 
	 * @param strFilePath
	 * @return
	 */
	public static String readStringFromeFile(String strFilePath) {
		// readLine drops line breaks and the lines are joined with nothing between them, so a file
		// holding a, newline, b returns ab; a missing file or any exception returns null.
		String path = strFilePath;
		String content = null; // 文件内容字符串
		try {
			// 打开文件
			File file = new File(path);
			// 如果path是传递过来的参数，可以做一个非目录的判断
			if (file.exists()) {
				StringBuffer sb = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				try {
					String str = null;
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}
				} finally {
					reader.close();
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Builds <parent of filesDir>/www/<H5_VERSION>/mainmenu.json, creating the www folder on the
	 * way; the version is read from the preferences file named after the package, and an unset
	 * value is concatenated as the text null.
	 */
	private static String getNaviPath() {
		String rootPath = MTMoneyTreeApplication.getApplication().getFilesDir().getParent() + File.separator + "www";
		File rootFile = new File(rootPath);
		rootFile.mkdirs();
		chmodReadAndWrite(rootPath);
		SharedPreferences sp = MTMoneyTreeApplication.getApplication().getSharedPreferences(MTMoneyTreeApplication.getApplication().getPackageName(), Context.MODE_PRIVATE);
		String version = sp.getString("H5_VERSION", null);
		return rootPath + File.separator + version + File.separator + FILE_NAME;
	}
}
