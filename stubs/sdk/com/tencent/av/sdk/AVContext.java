/*
 * Stand-in for the Tencent AV SDK, a real-time audio and video device and media server that can't be
 * had here and is not rebuilt: it lets the app's code run, and no sound or picture is taken or sent.
 * One account's context on this device: its audio control (volume, speaker; AVAudioCtrl), its video
 * control (camera on/off, front/back; AVVideoCtrl) and the room it is in (AVRoomMulti), one at a time.
 */
package com.tencent.av.sdk;

public class AVContext {
    public static final int ERR_ALREADY_IN_ROOM = 1001;
    public static final int ERR_NOT_IN_ROOM = 1201;

    private final String identifier;
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;

    private AVContext(String identifier) {
        this.identifier = identifier;
    }

    /** The context of an account logged in on this device. */
    public static AVContext createInstance(String identifier) {
        return new AVContext(identifier);
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    /**
     * Enters the room (made when no one is in it): 0, and the listener hears onEnterRoomComplete(0) and
     * then the members already in it; or ERR_ALREADY_IN_ROOM.
     */
    public int enterRoom(int roomId, AVRoomMulti.EventListener listener) {
        if (room != null) {
            return ERR_ALREADY_IN_ROOM;
        }
        room = AVRoomMulti.enter(roomId, identifier, listener);
        return 0;
    }

    /** Leaves the room with the camera turned off: 0, and the listener hears onExitRoomComplete; or ERR_NOT_IN_ROOM. */
    public int exitRoom() {
        if (room == null) {
            return ERR_NOT_IN_ROOM;
        }
        videoCtrl.enableCamera(false);
        room.leave();
        room = null;
        return 0;
    }

    /** Ends the context, leaving its room. */
    public void destroy() {
        exitRoom();
    }
}
