// Stand-in for TakePhoto (com.jph.takephoto.model.CropOptions): how to crop: an aspect ratio (aspectX:aspectY) and/or
// an output size in pixels (outputX x outputY).
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Builder setters write into the single instance create returns, so later setter calls still
 * change it; unset values stay 0.
 */
public class CropOptions implements Serializable {
    private int mAspectX;
    private int mAspectY;
    private int mOutputX;
    private int mOutputY;

    public int getAspectX() {
        return mAspectX;
    }

    public int getAspectY() {
        return mAspectY;
    }

    public int getOutputX() {
        return mOutputX;
    }

    public int getOutputY() {
        return mOutputY;
    }

    public static class Builder {
        private final CropOptions mOptions = new CropOptions();

        public Builder setAspectX(int aspectX) {
            mOptions.mAspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mOptions.mAspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            mOptions.mOutputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            mOptions.mOutputY = outputY;
            return this;
        }

        public CropOptions create() {
            return mOptions;
        }
    }
}
