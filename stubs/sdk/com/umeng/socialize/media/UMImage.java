// Stand-in for Umeng social (com.umeng.socialize.media.UMImage): the image of a share; nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
