/*
 * Bottom-anchored popup that gives a live-stream host three buttons: toggle their own camera,
 * leave the stream, and a switch button whose job depends on the current mode. Each click goes to
 * the LiveHelper, or for hang-up to the hosting LiveActivity, and then the dialog dismisses
 * itself. curStatus holds video or voice mode; changeLiveStatus sets it from the helper's camera
 * state, and setSwitchStatus redraws the camera and switch buttons from it. An audio delegate set
 * on the shared audio controller also redraws the buttons when the output mode changes.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

@Instrumented
public class LiveControlDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{

    private static final String TAG = "LiveControlDialog";
    public static final int LIVE_STATUS_VIDEO = 0;
    public static final int LIVE_STATUS_VOICE = 1;

    /**
     * Set true by onDismiss and never set back to false in this class, so once true it stays true
     * for the dialog's lifetime.
     */
    boolean isDiss;
    private Button cameraBtn,handupBtn,switchBtn;

    private LiveHelper mLiveHelper;
    private Context mContext;
    private View inVideoView;
    private View inCameraView;

    /**
     * Starts in video mode and is changed only by changeLiveStatus; videoSwtichAction and
     * setSwitchStatus read it to choose behaviour and icons.
     */
    private int curStatus = LIVE_STATUS_VIDEO;

    public LiveControlDialog(@NonNull Context context,LiveHelper liveHelper) {
        super(context, R.style.floag_dialog);
        this.mContext = context;
        this.mLiveHelper = liveHelper;

        View view = LayoutInflater.from(mContext).inflate(R.layout.qav_bottom_control,null,false);

        // The factor of 1 makes the content as wide as the screen, while its height wraps the
        // inflated layout.
        int w = (int) (ScreenUtils.getScreenWidth(context) * (1));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view,layoutParams);

        // Must run after setContentView, because findViewById searches the content view that was
        // just set.
        initUI();

        Window window = getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();
        window.setWindowAnimations(R.style.live_control_dlg);           // 添加动画
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        // A tap outside cancels the dialog, and that path also reaches onDismiss through the
        // listener set on the next line.
        this.setCanceledOnTouchOutside(true);
        this.setOnDismissListener(this);
    }

    private void initUI(){
        cameraBtn = (Button) findViewById(R.id.qav_bottombar_camera);
        handupBtn = (Button) findViewById(R.id.qav_bottombar_hangup);
        switchBtn = (Button) findViewById(R.id.qav_bottombar_switch);

        cameraBtn.setOnClickListener(this);
        handupBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        // Sets this dialog's delegate on the audio controller of the shared QavsdkControl
        // instance, so output-mode callbacks from the SDK refresh these buttons.
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().setDelegate(mDelegate);
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, LiveControlDialog.class);
        int id = view.getId();
        if (id == R.id.qav_bottombar_camera) {
            changeLiveStatus();
        } else if (id == R.id.qav_bottombar_hangup) {
            closeLive();
        } else if (id == R.id.qav_bottombar_switch) {
            videoSwtichAction();
        }

        // Runs after every click, including ids that match none of the buttons, so each tap closes
        // the dialog.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        isDiss = true;
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Calls setSwitchStatus so the switch button's speaker or headset label follows output-mode
     * changes reported by the SDK.
     */
    private AVAudioCtrl.Delegate mDelegate = new AVAudioCtrl.Delegate() {
        @Override
        protected void onOutputModeChange(int outputMode) {
            super.onOutputModeChange(outputMode);
            setSwitchStatus();
        }
    };


    /**
     * 改变主播自己的摄像头状态
     */
    public void changeLiveStatus() {
        int result;
        if (mLiveHelper.isOpenCamera()) {
            //关闭视频通话
            Log.v(TAG, "changeLiveStatus = isOpen");
            result = mLiveHelper.closeCamera();
        } else {
            Log.v(TAG, "changeLiveStatus = isClose");
            //请求视频通话
            result = mLiveHelper.openCamera();
        }

        Log.v(TAG, "changeLiveStatus result = "+result);
        // The mode comes from reading isOpenCamera again after the call, not from which branch
        // ran. For example, if the camera was open and closeCamera returns 0 with isOpenCamera now
        // false, the mode becomes voice. Any nonzero result falls back to video mode.
        if (result==0 && !mLiveHelper.isOpenCamera()) {

            curStatus = LIVE_STATUS_VOICE;


        } else if(result==0 && mLiveHelper.isOpenCamera()) {

            curStatus = LIVE_STATUS_VIDEO;
        }else{
            curStatus = LIVE_STATUS_VIDEO;
        }

        setSwitchStatus();
    }

    /**
     * 关闭直播
     */
    public void closeLive() {
        // Hang-up does something only when the dialog was built with a LiveActivity context; with
        // any other context the tap just dismisses the dialog.
        if(mContext!=null && mContext instanceof LiveActivity){
            ((LiveActivity)mContext).showQuiteDialog();
        }
    }

    /**
     * 切换关闭摄像头与扬声器按钮的事件
     */

    public void videoSwtichAction(){
        // In video mode this button switches the camera; in voice mode it toggles hands-free and
        // then redraws so the label shows the new audio route.
        if(curStatus==LIVE_STATUS_VIDEO) {
            mLiveHelper.switchCamera();
        }else {
            mLiveHelper.handfree();
            Log.v(TAG, "curHandFree = " + mLiveHelper.getHandfreeChecked());
            setSwitchStatus();
        }
    }

    /**
     * Each drawable is given bounds of its minimum size because setCompoundDrawables, unlike the
     * intrinsic-bounds variant, uses the bounds already set on the drawable. The camera button
     * shows the action for the current mode: close camera in video mode, open camera in voice
     * mode.
     */
    private void setSwitchStatus() {
        if (curStatus == LIVE_STATUS_VIDEO) {
            Drawable topDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_video_2);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            cameraBtn.setCompoundDrawables(null, topDrawable, null, null);
            cameraBtn.setText(R.string.interhos_live_close_camera_tip);


            Drawable topDrawabled = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_change_camer);
            topDrawabled.setBounds(0, 0, topDrawabled.getMinimumWidth(), topDrawabled.getMinimumHeight());
            switchBtn.setCompoundDrawables(null, topDrawabled, null, null);
            switchBtn.setText(R.string.interhos_live_video_change);
        } else {
            Drawable topDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_video_1);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            cameraBtn.setCompoundDrawables(null, topDrawable, null, null);
            cameraBtn.setText(R.string.interhos_live_open_camera_tip);

            if (mLiveHelper.getHandfreeChecked()) {
                //用耳机
                Drawable topDrawabled = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_voice_2);
                topDrawabled.setBounds(0, 0, topDrawabled.getMinimumWidth(), topDrawabled.getMinimumHeight());
                switchBtn.setCompoundDrawables(null, topDrawabled, null, null);
                switchBtn.setText(R.string.interhos_live_voice_headset_tip);
            } else {
                //用扬声器
                Drawable topDrawabled = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_voice_1);
                topDrawabled.setBounds(0, 0, topDrawabled.getMinimumWidth(), topDrawabled.getMinimumHeight());
                switchBtn.setCompoundDrawables(null, topDrawabled, null, null);
                switchBtn.setText(R.string.interhos_live_voice_speaker_tip);
            }
        }
    }
}
