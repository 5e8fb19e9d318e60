// Stand-in for Umeng social (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app names. The app sends a
// platform as its ordinal, so the order is fixed.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN,
    SMS
}
