/*
 * Queues HTTP work on a fixed pool of three threads and delivers the results back through an
 * Android Handler. Each task is an HttpJSONRunnable: on a pool thread it takes that thread's own
 * GSHttpManager, calls openUrl and posts a response message. Meanwhile openUrl posts file-size and
 * progress messages to the same Handler. The Handler is created when the task is built, runs the
 * callbacks on the constructing thread's looper and passes them to listeners that are held only
 * weakly.
 */
package com.alpha.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alpha.listener.OnFileDownloadProgressUpdateListener;
import com.alpha.listener.OnResponseListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.params.HttpParams;

public class GSServerTalker {
	private static final String TAG = GSServerTalker.class.getSimpleName();
	private static final int THREAD_COUNT = 3;
	private static GSServerTalker mInstance;
	private ExecutorService mService;

	/**
	 * One manager per pool thread, created on the thread's first task and reused, so a manager's
	 * shared buffer is used by only one thread.
	 */
	private static ThreadLocal<GSHttpManager> sThreadLocalHttpManager = new ThreadLocal<GSHttpManager>();

	public static synchronized GSServerTalker getInstance() {
		if (mInstance == null) {
			makeInstance();
		}
		return mInstance;
	}

	public static synchronized void makeInstance() {
		if (mInstance != null) {
			// shutdown lets tasks already queued on the old pool finish, while new calls go to the
			// new instance.
			mInstance.mService.shutdown();
		}
		mInstance = new GSServerTalker();
	}

	private GSServerTalker() {
		mService = Executors.newFixedThreadPool(THREAD_COUNT);
	}

	public void executeHttpMethod(OnResponseListener listener,
			String taskId, String url, String method, HttpParams params,
			boolean isBinaryData, Map<String, Object> userData) {

		HttpJSONRunnable task = new HttpJSONRunnable(listener, taskId,
				url, method, params, isBinaryData, userData);
		mService.execute(task);
	}
	
	public void executeDownload(OnResponseListener listener, OnFileDownloadProgressUpdateListener downloadListener,
			String taskId, String url, String method, HttpParams params,
			boolean isBinaryData, Map<String, Object> userData) {

		HttpJSONRunnable task = new HttpJSONRunnable(listener, downloadListener, taskId,
				url, method, params, isBinaryData, userData);
		mService.execute(task);
	}

	abstract class HttpRunnable implements Runnable {
		protected String mTaskId;
		protected Handler mCallbackHandler;
		private long mLastUpadate = 0;
		public static final int CALLBACK_RESPONSE = 0;
		public static final int CALLBACK_FILESIZE = 1;
		public static final int CALLBACK_PROGRESSUPDATE = 2;
		public Handler getCallbackHandler() {
			return mCallbackHandler;
		}

		protected HttpRunnable() {
			// A Handler built with no looper binds to the thread that constructs the runnable,
			// which is the caller of executeHttpMethod or executeDownload. That thread must
			// therefore have a Looper, and every callback below runs on it.
			mCallbackHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					HttpRunnable runnable = (HttpRunnable) msg.obj;
					if (runnable != null) {
						if (msg.what == CALLBACK_RESPONSE) {
							runnable.callbackResponse();
						}
						else if (msg.what == CALLBACK_FILESIZE) {
							runnable.callbackFileSize(msg.arg1);
						}
						else if (msg.what == CALLBACK_PROGRESSUPDATE) {
							long current = System.currentTimeMillis(); 
							// A progress message arriving within 200 ms of the last delivered one
							// is dropped. For example, messages at 0, 150 and 250 ms deliver the
							// first and the third. The first one always passes because
							// mLastUpadate starts at 0.
							if(current - mLastUpadate > 200) {
								runnable.callbackProgressUpdate(msg.arg1);
								mLastUpadate = current;
							}
						}
					}
				}
			};
		}

		public abstract void run();

		public abstract void callbackResponse();
		
		public abstract void callbackFileSize(long size);
		
		public abstract void callbackProgressUpdate(int readed);
	}

	private class HttpJSONRunnable extends HttpRunnable {
		private WeakReference<OnResponseListener> mListener;
		private WeakReference<OnFileDownloadProgressUpdateListener> mFileDownloadListener;
		private Object mData;
		private String mHttpMethod;
		private String mUrl;
		private GSHttpParams mParams;
		private boolean mIsBinaryData;
		private Map<String, Object> mUserData;
		private GSHttpManager mHttpManager;

		public HttpJSONRunnable(OnResponseListener listener,
				String taskId, String strUrl, String method, HttpParams params,
				boolean isBinaryData, Map<String, Object> userData) {
			super();
			mUrl = strUrl;
			// params must be a GSHttpParams or null; any other HttpParams throws
			// ClassCastException here, on the caller's thread.
			mParams = (GSHttpParams) params;
			mTaskId = taskId;
			// Weak references let a listener be collected while the task waits; its callbacks then
			// do nothing.
			mListener = new WeakReference<OnResponseListener>(listener);
			// With no download listener, the file-size and progress callbacks do nothing for this
			// task.
			mFileDownloadListener = null;
			mIsBinaryData = isBinaryData;
			mHttpMethod = method;
			mUserData = userData;
		}
		
		

		public HttpJSONRunnable(OnResponseListener listener,
				OnFileDownloadProgressUpdateListener downloadListener,
				String taskId, String strUrl, String method, HttpParams params,
				boolean isBinaryData, Map<String, Object> userData) {
			super();
			mUrl = strUrl;
			mParams = (GSHttpParams) params;
			mTaskId = taskId;
			mListener = new WeakReference<OnResponseListener>(listener);
			mFileDownloadListener = new WeakReference<OnFileDownloadProgressUpdateListener>(downloadListener);
			mIsBinaryData = isBinaryData;
			mHttpMethod = method;
			mUserData = userData;
		}

		public void run() {
			mHttpManager = sThreadLocalHttpManager.get();
			if (mHttpManager == null) {
				mHttpManager = new GSHttpManager();
				sThreadLocalHttpManager.set(mHttpManager);
			}
			mHttpManager.resetFileSettings();
			
			if (mIsBinaryData) {
				// 바이너리 데이터라면 무조건 GET 으로 요청한다.
				mHttpMethod = GSHttpManager.HTTP_GET;
			}

			try {
				mData = mHttpManager.openUrl(this, mUrl, mHttpMethod,
						mParams, mIsBinaryData);
			} catch (Exception e) {
				Log.d(TAG,"Server Talker", e);
				mData = null;
			} catch (Error e) {
				mData = null;
				throw e;
			}
			// Posted whether or not the request succeeded, with mData null on failure.
			Message msg = mCallbackHandler.obtainMessage(HttpRunnable.CALLBACK_RESPONSE,
					this);
			msg.sendToTarget();
		}

		public void callbackResponse() {
			OnResponseListener listener = mListener.get();
			// A listener that reports itself unavailable gets no response, even if it is still
			// reachable.
			if (listener == null || !listener.isListenerAvailable())
				return;

			listener.onResponse(mData, mTaskId, mUserData);
		}

		@Override
		public void callbackFileSize(long size) {
			if(mFileDownloadListener != null) {
				OnFileDownloadProgressUpdateListener listener = mFileDownloadListener.get();
				if (listener != null) {
					listener.onFileSize(mTaskId, size);
				}
			}
		}

		@Override
		public void callbackProgressUpdate(int readed) {
			if(mFileDownloadListener != null) {
				OnFileDownloadProgressUpdateListener listener = mFileDownloadListener.get();
				if (listener != null) {
					listener.onProgressUpdate(mTaskId, readed);
				}
			}
		}
	}

}
