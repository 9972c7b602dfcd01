/*
 * Drives an activity's call-waiting overlay: setCurrentStatus chooses which header, background,
 * status text and voice animation are visible for one of five connection states. In the three
 * voice states it checks RECORD_AUDIO and, once that permission is granted, starts a thread that
 * runs this object and posts an empty message to the handler every 100 ms until release is called.
 * Each message reads the volume from the shared QavsdkControl audio control and passes it to the
 * voice line animation. The constructor looks up all views from the activity, so the activity's
 * layout must already be set.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;

import java.io.File;

/**
 * 连接到其他界面的一个view
 */

public class EnterAnotherView implements Runnable {
    public static final String TAG = "EnterAnotherView";
    Activity activity;
    private View voiceBackground;
    private View layoutHeader;
    private View layoutHeaderTitle;
    private TextView mesTv;
    private TextView mesStatus;

    private String personName;
    private String personId;

    File file;

    /**
     * Codes for setCurrentStatus; any other value falls to the default branch, which shows only
     * the header and title.
     */
    public static final int ENTER_STATUS_NO_PERSON_VIDEO = 0; // 无人与我视频聊天
    public static final int ENTER_STATUS_NO_PERSON_VOICE = 1; // 无人与我语音聊天
    public static final int ENTER_STATUS_HAS_PERSON_VIDEO = 2; // 有人与我视频聊天
    public static final int ENTER_STATUS_HAS_PERSON_VOICE = 3; // 有人与我语音聊天
    public static final int ENTER_STATUS_HAS_PERSON_FORCE_VOICE = 4; // 有人与我的视频切换到语音

    public EnterAnotherView(Activity activity) {
        this.activity = activity;
        voiceBackground = activity.findViewById(R.id.layout_wait_background);
        layoutHeader = activity.findViewById(R.id.layout_wait_header);
        layoutHeaderTitle = activity.findViewById(R.id.layout_wait_title);
        mesTv = (TextView) activity.findViewById(R.id.qav_wait_mes);
        mesStatus = (TextView) activity.findViewById(R.id.qav_wait_status);
        voiceLineView = (VoiceLineView) activity.findViewById(R.id.voicLine);
        // Starting state; it also fills the status text by role.
        setCurrentStatus(ENTER_STATUS_NO_PERSON_VIDEO);
    }

    private void initVoiceView() {
        //开始轮询音量
        new Thread(this).start();
        isStartRecord = true;
    }

    /**
     * Set once polling starts and never cleared, so one instance starts at most one polling
     * thread.
     */
    boolean isStartRecord = false;
    TIMAvManager.RecordParam mRecordParam;

    /**
     * Clearing the flag ends the run loop at its next check, within about 100 ms; messages already
     * queued are still handled.
     */
    public void release() {
        Log.v(TAG, "release");
        isAlive = false;
    }

    private VoiceLineView voiceLineView;
    // 每收到一次消息，读取当前音量并刷新语音动画
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AVAudioCtrl ctrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
            double db = QavsdkControl.getInstance().getAVContext().getAudioCtrl().getAudioDataVolume(1);
            Log.v(TAG,"ratio = ~~~"+ ctrl.getVolume()+ "~~"+ctrl.getDynamicVolume()+"~~"+ctrl.getSpeakerState());
            double db1 = ctrl.getDynamicVolume();
            // 音量大于1时换算成分贝值
            if(db>1){
                db1=20*Math.log10(db);

            }
            // The cast drops the fraction, so 20*log10(50), about 33.98, becomes 33.
            voiceLineView.setVolume((int)(db1));
        }
    };
    /**
     * Read by the polling thread and cleared by release; nothing sets it back to true, so polling
     * cannot restart after release.
     */
    private boolean isAlive = true;


    @Override
    public void run() {
        while (isAlive) {
            handler.sendEmptyMessage(0);
            // An interrupt is only logged; the loop keeps running while isAlive is true.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Only the name is shown; the id is just stored.
     */
    public void setPersonData(String personId, String personName) {
        this.personId = personId;
        this.personName = personName;
        mesTv.setText(personName);
    }


    /**
     * Each call first clears the text, shows the header and title, and hides the voice line, so
     * each case changes only what differs from that baseline.
     */
    public void setCurrentStatus(int status) {
        Log.v(TAG, "current status = " + status);
        TextView view = mesStatus; //状态栏
        view.setText(null);
        layoutHeader.setVisibility(View.VISIBLE);//显示头像
        layoutHeaderTitle.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.GONE);//语音动画，默认不显示
        switch (status) {
            // Voice after video: background hidden, voice line shown, with the same status text as
            // a voice call.
            case ENTER_STATUS_HAS_PERSON_FORCE_VOICE: //有人视频切换到只有人语音
                if (!isStartRecord)
                    checkPermissionsAndStart();

                view.setText(R.string.interhos_wait_status_1);
                view.setTextColor(Color.parseColor("#fc9b45"));
                voiceBackground.setVisibility(View.GONE);
                voiceLineView.setVisibility(View.VISIBLE);//语音
                break;
            case ENTER_STATUS_HAS_PERSON_VIDEO: //有人视频
                layoutHeader.setVisibility(View.GONE);
                layoutHeaderTitle.setVisibility(View.GONE);
                voiceBackground.setVisibility(View.GONE);
                break;
            case ENTER_STATUS_HAS_PERSON_VOICE: //有人语音连线
                if (!isStartRecord)
                    checkPermissionsAndStart();

                view.setText(R.string.interhos_wait_status_1);
                view.setTextColor(Color.parseColor("#fc9b45"));
                voiceBackground.setVisibility(View.VISIBLE);
                voiceLineView.setVisibility(View.VISIBLE);//语音
                break;
            case ENTER_STATUS_NO_PERSON_VIDEO://无人视频连线
                voiceBackground.setVisibility(View.GONE);
                // IS_PATIENT selects interhos_wait_status_doctor, otherwise
                // interhos_wait_status_patient.
                if (ManagerConstant.IS_PATIENT)
                    view.setText(R.string.interhos_wait_status_doctor);
                else
                    view.setText(R.string.interhos_wait_status_patient);
                view.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case ENTER_STATUS_NO_PERSON_VOICE:// 无人语音连线
                if (!isStartRecord)
                    checkPermissionsAndStart();

                voiceLineView.setVisibility(View.VISIBLE);//语音
                voiceBackground.setVisibility(View.VISIBLE);
                if (ManagerConstant.IS_PATIENT)
                    view.setText(R.string.interhos_wait_status_doctor);
                else
                    view.setText(R.string.interhos_wait_status_patient);
                view.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                layoutHeader.setVisibility(View.VISIBLE);
                layoutHeaderTitle.setVisibility(View.VISIBLE);
                voiceBackground.setVisibility(View.GONE);
                voiceLineView.setVisibility(View.GONE);//语音

                break;
        }
    }

    private final static int REQUEST_PERMISSION_RECORD_AUDIO = 1;

    /**
     * Without the permission it only sends the request and does not poll; isStartRecord stays
     * false, so the next voice-state call checks again and starts polling once the permission is
     * granted.
     */
    private void checkPermissionsAndStart() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // 申请RECORD_AUDIO权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_PERMISSION_RECORD_AUDIO);
        } else {
            initVoiceView();
        }
    }


}
