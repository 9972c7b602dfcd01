package com.tencent.qcloud.suixinbo.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.views.customviews.BaseFragmentActivity;
import com.tencent.qcloud.suixinbo.views.customviews.EnterAnotherView;
import com.tencent.qcloud.suixinbo.views.customviews.LiveControlDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The video consultation's call screen. It enters the room of CurLiveInfo through QavsdkControl with
 * the camera on, and shows the other party's name with EnterAnotherView's waiting state until another
 * member is in the room, its connected state while one is (each in its video or, with the camera off,
 * voice form). A tap opens LiveControlDialog; its hang-up asks (showQuiteDialog), then the screen
 * leaves the room and closes. The "bd_sxb_exit" broadcast closes it too (BaseFragmentActivity).
 */
public class LiveActivity extends BaseFragmentActivity {
    /** True while the screen is up, so that an incoming call does not open a second one. */
    public static boolean isActive;

    private EnterAnotherView enterAnotherView;
    private LiveControlDialog controlDialog;
    private LiveHelper liveHelper;
    /**
     * Identifiers of the other room members, from the endpoint events. The set ignores a repeated
     * enter and an exit for an unknown id.
     */
    private final Set<String> others = new LinkedHashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_live);
        setTitle(CurLiveInfo.getTitle());
        // Cleared in onDestroy. It guards against opening a second call screen.
        isActive = true;
        enterAnotherView = new EnterAnotherView(this);
        // The other party comes from MySelfInfo, which must be filled before this screen starts.
        enterAnotherView.setPersonData(MySelfInfo.getInstance().getOtherId(), MySelfInfo.getInstance().getOtherName());
        liveHelper = new LiveHelper(this);
        controlDialog = new LiveControlDialog(this, liveHelper);
        findViewById(R.id.live_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlDialog.show();
            }
        });
        // Needs the AV context that LoginHelper started; without it getAVContext is null and this
        // throws.
        QavsdkControl.getInstance().getAVContext().enterRoom(CurLiveInfo.getRoomNum(), new AVRoomMulti.EventListener() {
            @Override
            public void onEnterRoomComplete(int result) {
                // Any nonzero result is a failed entry: the user is told and the screen closes.
                if (result != 0) {
                    Toast.makeText(LiveActivity.this, R.string.interhos_live_enter_fail, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The camera opens only inside the room. openCamera also draws the first status.
                liveHelper.openCamera();
            }

            @Override
            public void onExitRoomComplete() {
                // Leaving the room, by hang-up or otherwise, closes the screen.
                finish();
            }

            @Override
            public void onEndpointsUpdateInfo(int eventId, String[] identifiers) {
                for (String identifier : identifiers) {
                    if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_ENTER)
                        others.add(identifier);
                    else if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_EXIT)
                        others.remove(identifier);
                }
                // Redrawn after each batch, so the state switches between waiting and connected as
                // the set empties or fills.
                showStatus();
            }
        });
    }

    /** Shows the waiting or connected state, in video or voice form as the camera is. */
    public void showStatus() {
        boolean video = liveHelper.isOpenCamera();
        // An empty set means waiting, whatever the camera state.
        if (others.isEmpty())
            enterAnotherView.setCurrentStatus(video ? EnterAnotherView.ENTER_STATUS_NO_PERSON_VIDEO : EnterAnotherView.ENTER_STATUS_NO_PERSON_VOICE);
        else
            enterAnotherView.setCurrentStatus(video ? EnterAnotherView.ENTER_STATUS_HAS_PERSON_VIDEO : EnterAnotherView.ENTER_STATUS_HAS_PERSON_VOICE);
    }

    /** Asks whether to end the call; yes leaves the room, and the screen closes. */
    public void showQuiteDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.interhos_live_quit_tip)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen closes in onExitRoomComplete, not here.
                        QavsdkControl.getInstance().getAVContext().exitRoom();
                    }
                })
                .setNegativeButton(R.string.dialog_cancle, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a new call may open while this one is torn down.
        isActive = false;
        enterAnotherView.release();
        controlDialog.dismiss();
        // The context may already be stopped by a logout, hence the null check before leaving the
        // room.
        if (QavsdkControl.getInstance().getAVContext() != null)
            QavsdkControl.getInstance().getAVContext().exitRoom();
        super.onDestroy();
    }
}
