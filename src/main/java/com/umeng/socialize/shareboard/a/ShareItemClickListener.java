/*
 * Handles a tap on one SnsPlatform entry. It first calls dismiss() on shareBoard.c. If
 * DeviceConfig reports no network and the platform is not SMS, it shows a toast and stops;
 * otherwise it forwards the platform and its SHARE_MEDIA to shareBoard.a.
 */
package com.umeng.socialize.shareboard.a;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class ShareItemClickListener implements View.OnClickListener {
    final a shareBoard;
    final SnsPlatform platform;

    ShareItemClickListener(a shareBoard, SnsPlatform platform){
        this.shareBoard = shareBoard;
        this.platform = platform;
    }

    @Override
    public void onClick(View view) {
        // Dismissal runs before the network check, so the toast path also leaves it dismissed.
        this.shareBoard.c.dismiss();
        SHARE_MEDIA share_media = this.platform.mPlatform;
        // SMS sharing works without a network connection
        if (!(DeviceConfig.isNetworkAvailable(this.shareBoard.b) || share_media == SHARE_MEDIA.SMS)) {
            Toast.makeText(this.shareBoard.b, "您的网络不可用,请检查网络连接...", Toast.LENGTH_SHORT).show();
            return;
        }
        this.shareBoard.a(this.platform, share_media);
    }
}
