package com.alpha.listener;

/**
 * Progress of a binary download started with GSServerTalker.executeDownload.
 */
public interface OnFileDownloadProgressUpdateListener {

    void onFileSize(String taskId, long size);

    void onProgressUpdate(String taskId, int bytesRead);
}
