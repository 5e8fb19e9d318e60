/*
 * Names videocache cache files after the last path segment of the media URL, dropping host and
 * query.
 */
package com.ixrelor.moneytree.act.utils.mp3;

import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.util.List;

public class CacheFileNameGenerator implements FileNameGenerator {
    private static final String TAG = "CacheFileNameGenerator";

    /* (non-Javadoc)
     * @see com.danikula.videocache.file.FileNameGenerator#generate(java.lang.String)
     */
    @Override
    public String generate(String url) {
        String s = url;
        final List<String> segments = Uri.parse(s).getPathSegments();
        if (segments != null && segments.size() > 0) {
            s = segments.get(segments.size() - 1);
        }
        Log.d(TAG, "generate return " + s);
        return s;
    }

}
