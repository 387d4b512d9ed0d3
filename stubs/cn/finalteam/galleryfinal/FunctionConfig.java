// Stand-in for the GalleryFinal library: options of one pick. The stand-in's picker honours the maximum
// count; edit/crop/square crop/rotate/preview/camera-in-gallery are taken but the system picker offers none of them.
// Written from the app's calls.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public class FunctionConfig implements Serializable {
    private final int maxSize;

    private FunctionConfig(Builder b) {
        maxSize = b.maxSize;
    }

    public int getMaxSize() { return maxSize; }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, enablePreview, forceCrop, cropSquare;
        private int maxSize = 1;

        public Builder setEnableCamera(boolean enable) { enableCamera = enable; return this; }
        public Builder setEnableEdit(boolean enable) { enableEdit = enable; return this; }
        public Builder setEnableCrop(boolean enable) { enableCrop = enable; return this; }
        public Builder setEnableRotate(boolean enable) { enableRotate = enable; return this; }
        public Builder setEnablePreview(boolean enable) { enablePreview = enable; return this; }
        public Builder setForceCrop(boolean force) { forceCrop = force; return this; }
        public Builder setCropSquare(boolean square) { cropSquare = square; return this; }
        public Builder setMutiSelectMaxSize(int maxSize) { this.maxSize = maxSize; return this; }
        public FunctionConfig build() { return new FunctionConfig(this); }
    }
}
