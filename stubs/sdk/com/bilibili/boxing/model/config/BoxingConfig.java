// Stand-in for bilibili boxing (not served by any registry): what the picker offers, set through
// the one-letter names its callers use: a(camera icon), s() (offer the camera), b(most pictures),
// c(thumbnail placeholder), f(album placeholder), g(video icon). The stand-in's picker uses the
// mode and the thumbnail placeholder; the camera, album and video parts are not reached by the app.
package com.bilibili.boxing.model.config;

public class BoxingConfig {

    public enum Mode {
        SINGLE_IMG
    }

    final Mode mode;
    int cameraIcon;
    boolean needCamera;
    int maxCount = 1;
    int placeholder;
    int albumPlaceholder;
    int videoIcon;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public BoxingConfig a(int cameraIcon) {
        this.cameraIcon = cameraIcon;
        return this;
    }

    public BoxingConfig s() {
        needCamera = true;
        return this;
    }

    public BoxingConfig b(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public BoxingConfig c(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public BoxingConfig f(int albumPlaceholder) {
        this.albumPlaceholder = albumPlaceholder;
        return this;
    }

    public BoxingConfig g(int videoIcon) {
        this.videoIcon = videoIcon;
        return this;
    }
}
