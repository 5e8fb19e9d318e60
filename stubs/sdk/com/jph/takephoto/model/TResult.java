// Stand-in for TakePhoto (com.jph.takephoto.model.TResult): what a take hands back.
package com.jph.takephoto.model;

public class TResult {
    private final TImage mImage;

    private TResult(TImage image) {
        mImage = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return mImage;
    }
}
