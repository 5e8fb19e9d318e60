/*
 * Holds the defaults that each GSHttpManager copies at construction, plus the download paths
 * currently being written. Each setter stores its value and then calls notifySettingsChanged on
 * every registered manager, so the change also reaches managers that already exist.
 */
package com.alpha.net;

import com.alpha.util.DefaultHttpBodyParser;
import com.alpha.util.DefaultResponseHandler;
import com.alpha.util.HttpBodyParser;
import com.alpha.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GSHttpManagerSetting {
	
	private ResponseHandler responseHandler = new DefaultResponseHandler();
	private HttpBodyParser httpBodyParser = new DefaultHttpBodyParser();
	/**
	 * Copy-on-write, so the setters can iterate while worker threads register new managers.
	 */
	private List<GSHttpManager> mHttpManagerList = new CopyOnWriteArrayList<GSHttpManager>();
	/**
	 * Guarded by the synchronized methods below. GSHttpManager also holds this object's monitor
	 * across its check-then-lock sequence.
	 */
	private List<String> mLockedFileList = new ArrayList<String>();
	private String filePath;
	private boolean writeToFile;

	public void addHttpManager(GSHttpManager manager) {
		mHttpManagerList.add(manager);
	}

	public ResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public void setResponseHandler(ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		for (GSHttpManager httpManager : mHttpManagerList) {
			httpManager.notifySettingsChanged();
		}
	}

	public HttpBodyParser getHttpBodyParser() {
		return httpBodyParser;
	}

	public void setHttpBodyParser(HttpBodyParser httpBodyParser) {
		this.httpBodyParser = httpBodyParser;
		for (GSHttpManager httpManager : mHttpManagerList) {
			httpManager.notifySettingsChanged();
		}
	}

	public synchronized void lockFile(String path) {
		// Adds without checking; GSHttpManager calls it only after isLocked returned false under
		// the same monitor.
		mLockedFileList.add(path);
	}
	
	public synchronized boolean isLocked(String path) {
		for( String lockedFile : mLockedFileList) {
			if( lockedFile.equals(path)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void unlockFile(String path) {
		for(int i = 0; i < mLockedFileList.size(); i++) {
			if( mLockedFileList.get(i).equals(path)) {
				mLockedFileList.remove(i);
			}
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// A non-null path turns file writing on for every registered manager, and null turns it
		// off.
		writeToFile = (this.filePath != null) ? true : false; 
		for (GSHttpManager httpManager : mHttpManagerList) {
			httpManager.notifySettingsChanged();
		}
	}

	public boolean isWriteToFile() {
		return writeToFile;
	}

	public void setWriteToFile(boolean writeToFile) {
		this.writeToFile = writeToFile;
		for (GSHttpManager httpManager : mHttpManagerList) {
			httpManager.notifySettingsChanged();
		}
	}
}
