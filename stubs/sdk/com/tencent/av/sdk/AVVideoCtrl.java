// Stand-in for the Tencent AV SDK (see AVContext): the video control of this device's context, its
// camera turned on or off, front or back (no picture is taken).
package com.tencent.av.sdk;

public class AVVideoCtrl {
    private boolean cameraOn;
    private boolean frontCamera = true;

    public int enableCamera(boolean enable) {
        cameraOn = enable;
        return 0;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public int switchCamera(boolean front) {
        frontCamera = front;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
