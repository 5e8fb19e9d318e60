// Stand-in for Umeng social's share board (com.umeng.socialize.shareboard.a.a), shaped to fit the in-tree
// ShareItemClickListener: b is the context, c the board window, a(...) the share. No platform app is present, so a
// share only tells the user that the platform is unavailable.
package com.umeng.socialize.shareboard.a;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public class a {
    final Context b;
    final PopupWindow c;

    public a(Context context) {
        b = context;
        c = new PopupWindow(context);
    }

    void a(SnsPlatform platform, SHARE_MEDIA media) {
        Toast.makeText(b, media.name() + " 未安装", Toast.LENGTH_SHORT).show();
    }
}
