/*
 * Represents a voice chat message in one of three forms: built from recorded bytes or a file path
 * for sending, wrapped around a received TIMMessage, or backed by a CustomerMessageModel history
 * record. display shows the duration and wires a tap to playVoice. playVoice downloads the sound
 * element's data, writes it to a temporary audio file and plays it through MediaUtil while the
 * view's background animation runs. History records cannot be played and only show a toast, and
 * save does nothing.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.FileUtil;
import com.lanrelor.tencent.im.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceMessage extends Message {
    private static final String logTag = "VoiceMessage";

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(CustomerMessageModel model) {
        this.setModel(model);
    }

    /**
     * Takes the duration and the raw recorded bytes; the path variant below points the element at
     * a file instead.
     */
    public VoiceMessage(long duration, byte[] data) {
        message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();
        soundElem.setData(data);
        soundElem.setDuration(duration);
        message.addElement(soundElem);
    }

    public VoiceMessage(long duration, String path){
        message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();

        soundElem.setPath(path);
        soundElem.setDuration(duration);
        message.addElement(soundElem);
    }

    @Override
    public void save() {

    }

    /**
     * The label is the duration followed by a right single quotation mark, e.g. a duration of 5
     * shows 5’; history records use soundSecond as stored.
     */
    public void display(Context context, final ImageView viewHolder, TextView textView) {
        if (hasModel()) {
            CustomerMessageModel msgModel = getModel();
            textView.setText(msgModel.soundSecond + "\u2019");
        } else {
            textView.setText(String.valueOf(((TIMSoundElem) message.getElement(0)).getDuration())+"\u2019");
        }

        // 顯示动画
        final AnimationDrawable animation = (AnimationDrawable) viewHolder.getBackground();

        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, VoiceMessage.class);
                playVoice(animation);
            }
        });
    }


    @Override
    public String getSummary() {
        return IMContextControl.getAppContext().getString(R.string.summary_voice);
    }


    private void playVoice(final AnimationDrawable animation) {

        if (hasModel()) {
            Toast.makeText(IMContextControl.getAppContext(), R.string.summary_history_voice_fail, Toast.LENGTH_SHORT).show();
        } else {
            // 获取音频数据并播放
            final TIMSoundElem soundElem = (TIMSoundElem) message.getElement(0);
            // Download errors are only logged, so a failed fetch leaves the animation untouched
            // and gives the user no feedback.
            soundElem.getSound(new TIMValueCallBack<byte[]>() {
                               @Override
                               public void onError(int i, String s) {
                                   Log.v(logTag, i + " --" + s);
                               }

                               @Override
                               public void onSuccess(byte[] bytes) {
                                   saveBytes(bytes);
                               }


                               private void saveBytes(byte[] data) {
                                   try {
                                       // Playback goes through a temporary file rather than the
                                       // bytes directly, and a stream opened on that file is
                                       // handed to MediaUtil.
                                       File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                                       FileOutputStream fileOutputStream = new FileOutputStream(file);
                                       fileOutputStream.write(data);
                                       fileOutputStream.close();

                                       FileInputStream fileInputStream = new FileInputStream(file);
                                       MediaUtil.getInstance().playStream(fileInputStream);
                                       animation.start();

                                       // When MediaUtil reports its event, the animation stops and
                                       // returns to frame 0, which resets the icon for the next
                                       // play. The listener is registered only after playback has
                                       // started.
                                       MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                           @Override
                                           public void onEvent() {
                                               animation.stop();
                                               animation.selectDrawable(0);
                                           }
                                       });
                                   } catch (IOException e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
            );
        }
    }
}
