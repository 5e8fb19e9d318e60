/*
 * An OkHttp interceptor that wraps each response that has a body so reads from it report running
 * byte counts to a DownloadProgressListener. intercept proceeds with the request, then rebuilds
 * the response around ProgressResponseBody, whose source is a buffer over a byte-counting
 * ForwardingSource. Progress is reported only as the caller actually reads the body, so an unread
 * body reports nothing.
 */
package com.lanvara.moneytree.update.okhttp_progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports the progress of reading each response body to the listener.
 */
public class DownloadProgressInterceptor implements Interceptor {

    private final DownloadProgressListener mListener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response with no body has nothing to count, so it passes through unchanged.
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), mListener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody mBody;
        private final DownloadProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built on the first call and cached, so every later call to source() returns the same
            // buffer and the same running total.
            if (mSource == null) {
                mSource = Okio.buffer(counting(mBody.source()));
            }
            return mSource;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                private long mTotalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing, so the total
                    // stays at the byte count and the listener is told it is done; reads of 8192,
                    // 8192, 100 and then -1 report 8192, 16384, 16484 and 16484.
                    mTotalRead += read != -1 ? read : 0;
                    if (mListener != null) {
                        mListener.update(mTotalRead, mBody.contentLength(), read == -1);
                    }
                    return read;
                }
            };
        }
    }
}
