/*
 * Callback for download progress: bytes read, total length, and a completion flag.
 */
package com.lanvara.moneytree.update.okhttp_progress;

public interface DownloadProgressListener {
    void update(long read, long contentLength, boolean done);
}
