package com.tencent.qcloud.suixinbo.presenters;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

/**
 * The call's camera and sound, through the AV SDK's context of QavsdkControl: camera on and off
 * (the screen then shows the video or the voice state), front and back, speaker (hands-free) and
 * earpiece.
 */
public class LiveHelper {
    private final LiveActivity liveView;

    public LiveHelper(LiveActivity liveView) {
        this.liveView = liveView;
    }

    /**
     * The AV context must be started (see QavsdkControl), otherwise getAVContext is null and this
     * throws.
     */
    private static AVVideoCtrl videoCtrl() {
        return QavsdkControl.getInstance().getAVContext().getVideoCtrl();
    }

    private static AVAudioCtrl audioCtrl() {
        return QavsdkControl.getInstance().getAVContext().getAudioCtrl();
    }

    public boolean isOpenCamera() {
        return videoCtrl().isCameraOn();
    }

    /** Turns the camera on: 0, or the SDK's error. */
    public int openCamera() {
        // The status is redrawn even when enabling fails, so the screen follows the camera's real
        // state.
        int result = videoCtrl().enableCamera(true);
        liveView.showStatus();
        return result;
    }

    /** Turns the camera off: 0, or the SDK's error. */
    public int closeCamera() {
        // The status is redrawn even when disabling fails.
        int result = videoCtrl().enableCamera(false);
        liveView.showStatus();
        return result;
    }

    public void switchCamera() {
        // Flips between the front and back cameras.
        videoCtrl().switchCamera(!videoCtrl().isFrontCamera());
    }

    /** Moves the sound between the speaker and the earpiece. */
    public void handfree() {
        // On the speaker it moves to the earpiece, otherwise to the speaker.
        audioCtrl().setAudioOutputMode(getHandfreeChecked() ? AVAudioCtrl.OUTPUT_MODE_HEADSET : AVAudioCtrl.OUTPUT_MODE_SPEAKER);
    }

    /** True while the sound plays on the speaker. */
    public boolean getHandfreeChecked() {
        return audioCtrl().getAudioOutputMode() == AVAudioCtrl.OUTPUT_MODE_SPEAKER;
    }
}
