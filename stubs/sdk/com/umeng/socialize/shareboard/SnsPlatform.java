// Stand-in for Umeng social (com.umeng.socialize.shareboard.SnsPlatform): one platform item of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
