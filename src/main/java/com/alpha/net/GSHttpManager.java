/*
 * Runs one HTTP GET or POST through a new AndroidHttpClient per call and returns the body either
 * as a byte array or as whatever the configured ResponseHandler builds from the text. The body
 * parser, response handler and download path come from one static GSHttpManagerSetting. Every new
 * manager registers with it, so later setting changes are pushed back through
 * notifySettingsChanged. A 3xx response is raised as the private RetryDownload throwable from
 * handleExceptionalStatus, and openUrl catches it to loop on the new address. Binary reads report
 * size and progress to the runnable's Handler and can copy the bytes into a file guarded by the
 * settings' path lock.
 */
package com.alpha.net;

import android.net.http.AndroidHttpClient;
import android.os.Message;
import android.util.Log;

import com.alpha.listener.OnFileDownloadProgressUpdateListener;
import com.alpha.util.HttpBodyParser;
import com.alpha.util.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GSHttpManager {
	public static final String HTTP_GET = "GET";
	public static final String HTTP_POST = "POST";
	public static final long MEMORY_PROTECT = 5 * 1024 * 1024L; // 5MB

	/**
	 * Shared by all instances. The per-instance setters below change only this manager, and the
	 * next notifySettingsChanged overwrites them.
	 */
	private static GSHttpManagerSetting sHttpManagerSettings = new GSHttpManagerSetting();
	public static String TAG = GSHttpManager.class.getSimpleName();
	private HttpBodyParser mHttpBodyParser;
    private OnFileDownloadProgressUpdateListener mDownloadFileProgressUpdateListener;
	private ResponseHandler mResponseHandler;
	private String mFilePath;
	private boolean mWriteToFile = false;
	/**
	 * Reused by every binary read and reset at the start of each one, so a manager must not read
	 * two bodies at once; GSServerTalker keeps one manager per worker thread.
	 */
	ByteArrayOutputStream mContentOutputStream = new ByteArrayOutputStream();

	public static GSHttpManagerSetting getSettings() {
		return sHttpManagerSettings;
	}

	public GSHttpManager() {
		mWriteToFile = sHttpManagerSettings.isWriteToFile();
		mFilePath = sHttpManagerSettings.getFilePath();
		mHttpBodyParser = sHttpManagerSettings.getHttpBodyParser();
		mResponseHandler = sHttpManagerSettings.getResponseHandler();
		sHttpManagerSettings.addHttpManager(this);
	}

	public void setHttpBodyParser(HttpBodyParser httpBodyParser) {
		mHttpBodyParser = httpBodyParser;
	}

	public void setResponseHandler(ResponseHandler responseHandler) {
		mResponseHandler = responseHandler;
	}

	/**
	 * Called by the settings object after any of its setters. It replaces all four values,
	 * including any set earlier through setHttpBodyParser, setResponseHandler or
	 * setDownloadFilePath.
	 */
	public void notifySettingsChanged() {
		mHttpBodyParser = sHttpManagerSettings.getHttpBodyParser();
		mResponseHandler = sHttpManagerSettings.getResponseHandler();
		mWriteToFile = sHttpManagerSettings.isWriteToFile();
		mFilePath = sHttpManagerSettings.getFilePath();
	}

	/**
	 * Returns null when the request or the reading fails, because exceptions are printed, not
	 * thrown. Loops only while a 3xx response carries a Location header not seen before in this
	 * call, with strUrl replaced by
	 * the resolved target.
	 */
	public Object openUrl(GSServerTalker.HttpRunnable runnable,
			String strUrl, String method, GSHttpParams params,
			boolean isBinaryData) {

		Object result = null;
		AndroidHttpClient client = getNewHttpClient();
		HttpRequestBase request = null;
		boolean requestRedirected = false;
		// Holds the redirect targets already followed in this call. A target seen twice ends the
		// loop, which stops cycles such as A to B to A.
		Set<String> visitedUrls = new HashSet<String>();
		do {
			requestRedirected = false;
			try {
				client.getParams().setParameter(
						ConnRouteParams.DEFAULT_PROXY, GSNetStateManager.getAPN());
				if (method.equalsIgnoreCase(HTTP_GET)) {
					strUrl += encodeUrl(params);
					request = new HttpGet(strUrl);
				} else if (method.equalsIgnoreCase(HTTP_POST)) {
					HttpPost post = new HttpPost(strUrl);
					post.setHeader("Content-Type", "application/json; charset=utf-8");
					// The POST body is whatever the current HttpBodyParser builds from params; the
					// header above declares it JSON regardless.
					HttpEntity entity = mHttpBodyParser.parse(params);                                     
					post.setEntity(entity);
					request = post;
				}

				// Asks for gzip. Both read paths undo it with getUngzippedContent.
				AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
				HttpResponse httpResponse = client.execute(request);

				// Throws RetryDownload for a 3xx that has a Location header. Other statuses, 4xx
				// and 5xx included, fall through and their body is read like a success.
				handleExceptionalStatus(request, httpResponse);

				HttpEntity httpEntity = httpResponse.getEntity();
				if (isBinaryData) {
					result = readHttpResponseAsByte(runnable, httpEntity);
				} else {
					String strResponse = readHttpResponse(runnable, httpEntity);
					// Newlines become spaces, so a multi-line body reaches the handler as one
					// line.
					strResponse = strResponse.replace('\n', ' ');

					result = mResponseHandler.handleResponse(strResponse);
				}

				httpEntity.consumeContent();
				client.close();
			} catch (RetryDownload e) {
				request.abort();
				strUrl = e.getUri();
				requestRedirected = visitedUrls.add(strUrl);
				if (!requestRedirected)
					client.close();
			} catch (Exception e) {
				e.printStackTrace();
				client.close();
			}
		} while (requestRedirected);

		return result;
	}

	/**
	 * Http연결에서 내용을 얻어와서 byte array로 되돌린다. 파일 경로가 설정되어 있으면 파일로도 저장한다.
	 * 
	 * @param runnable
	 * @param httpEntity
	 * @return
	 */
	private byte[] readHttpResponseAsByte(GSServerTalker.HttpRunnable runnable,
			HttpEntity httpEntity) {
		byte[] result = null;
		FileOutputStream fileOutputStream = null;
		mContentOutputStream.reset();
		try {
			long fileSize = httpEntity.getContentLength();
			// With a zero or unknown (-1) length, no size message is sent and file writing is
			// switched off by clearing the field itself. It stays off for this manager's later
			// calls until the settings or setDownloadFilePath set it again.
			if (fileSize <= 0) {
				mWriteToFile = false;
			}
			else if (runnable.getCallbackHandler() != null) {
				// The size travels as the int arg1, and msg.obj is the runnable so the Handler can
				// call back on it.
				Message message = runnable.getCallbackHandler()
						.obtainMessage(GSServerTalker.HttpRunnable.CALLBACK_FILESIZE, (int) fileSize, 0,
								runnable);
				runnable.getCallbackHandler().sendMessage(message);
			}
			InputStream instream = AndroidHttpClient
					.getUngzippedContent(httpEntity);

			if (mWriteToFile) {
				File targetFile = new File(mFilePath);
				// Holding the settings monitor makes the lock check, the file recreation and
				// lockFile one step, so two managers cannot both claim the same path.
				synchronized (sHttpManagerSettings) {
					if (sHttpManagerSettings.isLocked(mFilePath))
						throw new Exception("FILE LOCKED!");
					if (targetFile.exists())
						targetFile.delete();
					targetFile.createNewFile();
					fileOutputStream = new FileOutputStream(targetFile);
					sHttpManagerSettings.lockFile(mFilePath);
				}
			}
			int length = -1;
			int readed = 0;
			final int iBufSize = 512;
			byte[] buf = new byte[iBufSize];

			// Each chunk posts the running total, not the chunk size. For example, chunks of 512,
			// 512 and 100 bytes post 512, 1024 and 1124, which the Handler then thins out.
			while ((length = instream.read(buf)) != -1) {
				readed += length;
				if (runnable.getCallbackHandler() != null) {
					Message message = runnable.getCallbackHandler()
							.obtainMessage(GSServerTalker.HttpRunnable.CALLBACK_PROGRESSUPDATE,
									readed, 0, runnable);
					runnable.getCallbackHandler().sendMessage(message);
				}
				if (mWriteToFile)
					fileOutputStream.write(buf, 0, length);
				mContentOutputStream.write(buf, 0, length);
			}
			if (mWriteToFile) {
				fileOutputStream.close();
				// On success the lock is released after the whole body has been written.
				sHttpManagerSettings.unlockFile(mFilePath);
				// Nulling the stream keeps the finally block from closing and unlocking a second
				// time.
				fileOutputStream = null;
			}
			result = mContentOutputStream.toByteArray();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is still set only when the copy failed after the file was opened; closing
			// and unlocking here frees the path for other managers.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sHttpManagerSettings.unlockFile(mFilePath);
			}
		}

		return result;
	}

	/**
	 * Reads the whole, possibly gzip-decoded body into memory and decodes it with the entity's
	 * charset, falling back to UTF-8. Returns null when the entity has no content stream.
	 */
	private String readHttpResponse(GSServerTalker.HttpRunnable runnable,
			HttpEntity httpEntity) throws IOException {
		InputStream instream = AndroidHttpClient.getUngzippedContent(httpEntity);
		if (instream == null) {
			return null;
		}
		String charset = EntityUtils.getContentCharSet(httpEntity);
		ByteArrayOutputStream textOutputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		int length;
		while ((length = instream.read(buf)) != -1) {
			textOutputStream.write(buf, 0, length);
		}
		String strResult = new String(textOutputStream.toByteArray(),
				charset != null ? charset : HTTP.UTF_8);
		httpEntity.consumeContent();
		return strResult;
	}
	
	
	/**
	 * Retry Throwable
	 *
	 */
	private class RetryDownload extends Throwable {
		private static final long serialVersionUID = -3448589833357258122L;
		/**
		 * The redirect target resolved against the request URI, or null when either URI failed to
		 * parse.
		 */
		private String uri;
		
		public RetryDownload(String uri) {
			this.uri = uri;
		}
		
		public String getUri() {
			return uri;
		}
	}
	
	private void handleExceptionalStatus(HttpRequest request, HttpResponse r) throws RetryDownload {
		// Only the status class is examined; for example, 301, 302 and 307 all give 3.
		int status = r.getStatusLine().getStatusCode() / 100;
		RequestLine reqLine = request.getRequestLine();
		String uri = reqLine.getUri();
		switch(status) {
		case 3:
			handleRedirect(uri, r);
			break;
		case 4:
			handleRequestFailed(r);
			break;
		case 5:
			handleServerUnavailable(r);
			break;
		default:
			break;
		}
	}
	
	private void handleServerUnavailable(HttpResponse r) {
	}

	private void handleRequestFailed(HttpResponse r) {
	}

	private void handleRedirect(String uri, HttpResponse r) throws RetryDownload {
		Header locationHeader = r.getFirstHeader("Location");
		// Without a Location header, a 3xx is treated as final and its body is read.
		if(locationHeader == null)		return;
		String location = null;
		try {
			URI source = new URI(uri);
			URI target = new URI(locationHeader.getValue());
			location = source.resolve(target).toString();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		throw new RetryDownload(location);
	}
	
	public void resetFileSettings() {
	}

	public void setFileDownloadProgressListener(
			OnFileDownloadProgressUpdateListener listener) {
		mDownloadFileProgressUpdateListener = listener;
	}

	public void setDownloadFilePath(String strPath) {
		mFilePath = strPath;
		// A null path turns file writing off, and any other path turns it on, for this manager
		// only.
		mWriteToFile = (mFilePath != null) ? true : false;
	}

	private AndroidHttpClient getNewHttpClient() {
		return AndroidHttpClient
				.newInstance(userAgent());
	}

	/**
	 * Null params give "", and entries with null values are skipped. Keys and values (taken as
	 * String.valueOf) are URL-encoded. For example, a=1, b=null, c=x gives "?a=1&c=x".
	 */
	private String encodeUrl(GSHttpParams params) throws UnsupportedEncodingException {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : params.getNames()) {
			Object value = params.getParameter(key);

			if (value != null) {
				if (first) {
					sb.append("?");
					first = false;
				} else {
					sb.append("&");
				}

				String strValue = String.valueOf(value);

				sb.append(URLEncoder.encode(key, "utf-8") + "="
						+ URLEncoder.encode(strValue, "utf-8"));
			} else {
				Log.i("encodeUrl", "key:" + key + " 's value is null");
			}
		}
		return sb.toString();
	}

	private String userAgent() {
		return "AndroidXDownloadManager";
	}
}
