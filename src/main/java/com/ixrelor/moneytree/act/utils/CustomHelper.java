package com.ixrelor.moneytree.act.utils;

import android.net.Uri;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.ixrelor.moneytree.R;

import java.io.File;

/**
 * Starts the avatar photo choice of UserAvatarChooseActivity through TakePhoto: the camera
 * (shoot_btn) or the gallery (photo_btn), cropped square and compressed; TakePhoto then reports
 * the compressed file to the activity's takeSuccess.
 */
public class CustomHelper {

    /**
     * Upper bound of the compressed file, in bytes.
     */
    private static final int MAX_SIZE = 200 * 1024;

    /**
     * Upper bound of the longer side of the compressed image, in px.
     */
    private static final int MAX_PIXEL = 800;

    public static CustomHelper of(View rootView) {
        return new CustomHelper();
    }

    private CustomHelper() {
    }

    public void onClick(View view, TakePhoto takePhoto) {
        // A new file for each choice, so an earlier avatar is never overwritten while it is shown.
        File file = new File(FileUtils.getCacheDirectory("avatar"), System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(file);

        takePhoto.onEnableCompress(new CompressConfig.Builder()
                .setMaxSize(MAX_SIZE)
                .setMaxPixel(MAX_PIXEL)
                .create(), true);
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .create();

        int id = view.getId();
        if (id == R.id.shoot_btn) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
        } else if (id == R.id.photo_btn) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
        }
    }
}
