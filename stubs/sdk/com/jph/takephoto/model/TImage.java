// Stand-in for TakePhoto (com.jph.takephoto.model.TImage): the picture taken or picked. getCompressPath() is the file
// to use: the compressed copy when compression is on, otherwise the picture itself.
package com.jph.takephoto.model;

public class TImage {
    private final String mOriginalPath;
    private final String mCompressPath;

    public TImage(String originalPath, String compressPath) {
        mOriginalPath = originalPath;
        mCompressPath = compressPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}
