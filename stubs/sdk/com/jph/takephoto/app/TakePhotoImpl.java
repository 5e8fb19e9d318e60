// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhotoImpl): takes the picture through the system Intents.
// - Camera: ACTION_IMAGE_CAPTURE writes into a cache file shared through the app's FileProvider
//   (<package>.fileprovider; its paths must include <cache-path name="takephoto" path="takephoto/"/>).
// - Gallery: ACTION_PICK of an image, copied into a cache file.
// - Crop: the system crop Intent (com.android.camera.action.CROP) when one is installed, otherwise a centre crop to
//   the asked aspect and size made here.
// - Compression (onEnableCompress): the longer side down to maxPixel, then JPEG quality down to maxSize bytes; the
//   picture is turned upright by its EXIF orientation.
// The file work runs on a worker thread; the listener is called on the UI thread.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 1001;
    private static final int RC_GALLERY = 1002;
    private static final int RC_CROP = 1003;
    private static final String DIR = "takephoto";
    private static final String KEY_CAPTURE = "takephoto_capture";
    private static final String KEY_OUTPUT = "takephoto_output";
    private static final String KEY_CROP_FILE = "takephoto_crop_file";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_COMPRESS = "takephoto_compress";

    private final Activity mActivity;
    private final TakeResultListener mListener;

    private File mCaptureFile;
    private File mOutputFile;
    private File mCropFile;
    private CropOptions mCropOptions;
    private CompressConfig mCompressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        startCapture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        startCapture(outPutUri, options);
    }

    @Override
    public void onPickFromGallery() {
        startGallery(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        startGallery(outPutUri, options);
    }

    /**
     * This stub ignores showCompressDialog. TakePhoto shows a progress dialog while it compresses
     * when that flag is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mCaptureFile = (File) savedInstanceState.getSerializable(KEY_CAPTURE);
        mOutputFile = (File) savedInstanceState.getSerializable(KEY_OUTPUT);
        mCropFile = (File) savedInstanceState.getSerializable(KEY_CROP_FILE);
        mCropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
        mCompressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_CAPTURE, mCaptureFile);
        outState.putSerializable(KEY_OUTPUT, mOutputFile);
        outState.putSerializable(KEY_CROP_FILE, mCropFile);
        outState.putSerializable(KEY_CROP, mCropOptions);
        outState.putSerializable(KEY_COMPRESS, mCompressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY && requestCode != RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        if (requestCode == RC_CAPTURE) {
            if (mCaptureFile == null || mCaptureFile.length() == 0) {
                mListener.takeCancel();
                return;
            }
            afterPick(mCaptureFile);
        } else if (requestCode == RC_GALLERY) {
            final Uri picked = data != null ? data.getData() : null;
            if (picked == null) {
                mListener.takeCancel();
                return;
            }
            runInBackground(new Task() {
                @Override
                public void run() throws IOException {
                    File copy = newCacheFile("pick");
                    InputStream in = mActivity.getContentResolver().openInputStream(picked);
                    if (in == null) {
                        throw new IOException("Cannot read " + picked);
                    }
                    copy(in, copy);
                    postAfterPick(copy);
                }
            });
        } else {
            if (mCropFile == null || mCropFile.length() == 0) {
                mListener.takeCancel();
                return;
            }
            finish(mCropFile);
        }
    }

    private void startCapture(Uri outPutUri, CropOptions options) {
        mOutputFile = fileOf(outPutUri);
        mCropOptions = options;
        try {
            mCaptureFile = newCacheFile("capture");
            Uri uri = shareUri(mCaptureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (!startForResult(intent, uri, RC_CAPTURE)) {
                mListener.takeFail(null, "没有可用的相机");
            }
        } catch (IOException | IllegalArgumentException e) {
            mListener.takeFail(null, String.valueOf(e.getMessage()));
        }
    }

    private void startGallery(Uri outPutUri, CropOptions options) {
        mOutputFile = fileOf(outPutUri);
        mCropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (!startForResult(intent, null, RC_GALLERY)) {
            mListener.takeFail(null, "没有可用的相册");
        }
    }

    private void postAfterPick(final File picture) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                afterPick(picture);
            }
        });
    }

    private void afterPick(final File picture) {
        if (mCropOptions == null) {
            finish(picture);
            return;
        }
        try {
            mCropFile = newCacheFile("crop");
            Uri in = shareUri(picture);
            Uri out = shareUri(mCropFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(in, "image/*");
            intent.putExtra("crop", "true");
            if (mCropOptions.getAspectX() > 0 && mCropOptions.getAspectY() > 0) {
                intent.putExtra("aspectX", mCropOptions.getAspectX());
                intent.putExtra("aspectY", mCropOptions.getAspectY());
            }
            if (mCropOptions.getOutputX() > 0 && mCropOptions.getOutputY() > 0) {
                intent.putExtra("outputX", mCropOptions.getOutputX());
                intent.putExtra("outputY", mCropOptions.getOutputY());
            }
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
            grant(intent, in);
            if (startForResult(intent, out, RC_CROP)) {
                return;
            }
        } catch (IOException | IllegalArgumentException e) {
            // no shared crop possible: crop here
        }
        final CropOptions options = mCropOptions;
        runInBackground(new Task() {
            @Override
            public void run() throws IOException {
                File cropped = newCacheFile("crop");
                writeJpeg(centerCrop(decodeUpright(picture, 2048), options), cropped, 90);
                finishInBackground(cropped);
            }
        });
    }

    private void finish(final File picture) {
        runInBackground(new Task() {
            @Override
            public void run() throws IOException {
                finishInBackground(picture);
            }
        });
    }

    private void finishInBackground(File picture) throws IOException {
        File result = picture;
        if (mOutputFile != null && !mOutputFile.equals(picture)) {
            File parent = mOutputFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            copy(new FileInputStream(picture), mOutputFile);
            result = mOutputFile;
        }
        String compressPath = result.getAbsolutePath();
        if (mCompressConfig != null) {
            File compressed = newCacheFile("compress");
            compress(result, compressed, mCompressConfig);
            compressPath = compressed.getAbsolutePath();
        }
        final TResult takeResult = TResult.of(new TImage(result.getAbsolutePath(), compressPath));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.takeSuccess(takeResult);
            }
        });
    }

    private boolean startForResult(Intent intent, Uri writable, int requestCode) {
        List<ResolveInfo> handlers = mActivity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers.isEmpty()) {
            return false;
        }
        if (writable != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            for (ResolveInfo info : handlers) {
                mActivity.grantUriPermission(info.activityInfo.packageName, writable,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        try {
            mActivity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void grant(Intent intent, Uri readable) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        for (ResolveInfo info : mActivity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            mActivity.grantUriPermission(info.activityInfo.packageName, readable,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private Uri shareUri(File file) {
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }

    private File newCacheFile(String prefix) throws IOException {
        File dir = new File(mActivity.getCacheDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static File fileOf(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Decodes with the longer side at most about maxSide pixels, turned upright by its EXIF orientation. */
    private static Bitmap decodeUpright(File file, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + file);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        int degrees;
        switch (new ExifInterface(file.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest centred part with the asked aspect, scaled to the asked output size. */
    private static Bitmap centerCrop(Bitmap source, CropOptions options) {
        int aspectX = options.getAspectX() > 0 ? options.getAspectX() : options.getOutputX();
        int aspectY = options.getAspectY() > 0 ? options.getAspectY() : options.getOutputY();
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options.getOutputX(), options.getOutputY(), true);
        }
        return cropped;
    }

    private static void compress(File source, File target, CompressConfig config) throws IOException {
        Bitmap bitmap = decodeUpright(source, config.getMaxPixel());
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longer > config.getMaxPixel()) {
            float scale = (float) config.getMaxPixel() / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        writeJpeg(bitmap, target, quality);
        while (config.getMaxSize() > 0 && target.length() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            writeJpeg(bitmap, target, quality);
        }
    }

    private static void writeJpeg(Bitmap bitmap, File target, int quality) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot write " + target);
            }
        } finally {
            out.close();
        }
    }

    private interface Task {
        void run() throws IOException;
    }

    private void runInBackground(final Task task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (final IOException | RuntimeException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.takeFail(null, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "TakePhoto").start();
    }
}
