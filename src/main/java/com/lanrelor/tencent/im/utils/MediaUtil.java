/*
 * Keeps one shared MediaPlayer for local audio, with one listener that hears both the end of a
 * playback and the start of a new one. playStream resets and reuses the player. loadAndGetDuration
 * may swap in a new player, after which getPlayer returns the new one.
 */
package com.lanrelor.tencent.im.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.lanrelor.tencent.im.IMContextControl;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private MediaPlayer player;
    private EventListener eventListener;
    private static MediaUtil instance = new MediaUtil();

    private MediaUtil() {
        player = new MediaPlayer();
    }

    public static MediaUtil getInstance() {
        return instance;

    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setEventListener(final EventListener listener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The listener is captured here, so a later setEventListener call replaces it
                    // on the current player.
                    listener.onEvent();
                }
            });
        }
        eventListener = listener;
    }

    /**
     * 播放本地音频文件流
     * */
    public void playStream(FileInputStream fileInputStream) {
        try {
            if (eventListener != null) {
                // Fires before the new stream starts, so the listener can react as if the previous
                // playback had ended.
                eventListener.onEvent();
            }
            // reset returns the reused player to the idle state, which setDataSource requires.
            player.reset();
            // Plays from the stream's file descriptor; the stream is not closed here, so the
            // caller still owns it.
            player.setDataSource(fileInputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "play error:" + e);
        }
    }

    /*
     * 停止播放
     * */
    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }
    public long loadAndGetDuration(String src) {
        // Replaces the shared player, releasing the old one and keeping its completion listener;
        // if creation fails the current player is kept and 0 is returned.
        MediaPlayer created = MediaPlayer.create(IMContextControl.getAppContext(), Uri.parse(src));
        if (created == null) {
            return 0;
        }
        if (player != null) {
            player.release();
        }
        player = created;
        if (eventListener != null) {
            setEventListener(eventListener);
        }
        // getDuration is in milliseconds.
        return player.getDuration();
    }

    public interface EventListener {
        void onEvent();
    }
}
