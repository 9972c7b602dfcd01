/*
 * Runs the patient's side of a video consultation on the real screens. ActionManager logs in
 * behind a loading dialog and starts LiveActivity, which enters an AV room and waits for the
 * doctor. The doctor's side is played through IMCloud, AVRoomMulti and the IM SDK's group manager.
 * Shared singletons such as MySelfInfo, QavsdkControl and TIMManager carry state between steps, so
 * helpers log out and stop the AV context before each new login. The main looper is idled or
 * advanced by hand wherever posted work must run before an assertion.
 */
package com.tencent.qcloud.suixinbo;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.tencent.IMCloud;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The video consultation, started as the web bridge starts it (WebJSUtils startVideoLive and
 * startLiveLogin, through ActionManager), through the real screens and the TIM and AV SDK stand-ins.
 * Each test has its own room; the doctor's device acts through IMCloud and AVRoomMulti.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    /**
     * The application whose shadow records broadcasts, started activities and started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller created through launch, kept so tearDown can take each activity through to
     * destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // a new process: no manager yet (the IM SDK's listeners of earlier tests stay)
        QavsdkControlManager.instance = null;
        // Stops any AV context left from an earlier test, so getAVContext starts out null here.
        QavsdkControl.getInstance().stopContext();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop and destroy follow the lifecycle order expected after setup's resume.
            controller.pause().stop().destroy();
        }
        // the voice line's poll ends within one tick of the screen's end
        Thread.sleep(250);
        // Runs what the destroyed screens posted to the main looper, so it does not spill into the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoCallLogsInAndWaitsForTheDoctorUntilTheExitBroadcast() throws Exception {
        // Room 8001 is used by no other test, so its endpoint list below holds only this patient.
        LiveActivity live = startVideoCall(videoJson("patient01", 8001));

        assertEquals("patient01", MySelfInfo.getInstance().getId());
        // Clearing the id and reloading it from the cache shows that the login saved the account
        // beyond memory.
        MySelfInfo.getInstance().setId(null);
        MySelfInfo.getInstance().getCache(app);
        assertEquals("the account is cached", "patient01", MySelfInfo.getInstance().getId());
        assertEquals("视频问诊", live.getTitle().toString());
        // The doctor's name comes from the v4 value of the call data.
        assertTrue(texts(screen(live)).containsAll(Arrays.asList("王医生", "正在等待医生接听…")));
        assertEquals(Collections.singletonList("patient01"), AVRoomMulti.getEndpoints(8001));
        assertTrue(context().getVideoCtrl().isCameraOn());

        // The broadcast's receiver runs on the main looper, so the looper is idled before the
        // screen is checked.
        app.sendBroadcast(new Intent("bd_sxb_exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.isFinishing());
    }

    @Test
    public void inTheCallTheControlsWorkTheCameraAndSoundAndHangingUpAsksThenLeaves() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveActivity live = startVideoCall(videoJson("patient01", 8002));
        // The doctor joins the room from outside; the wait header going away is the screen's sign
        // that another endpoint arrived.
        AVRoomMulti.enter(8002, "doctor01");
        waitUntil("the doctor connected", () -> gone(live, R.id.layout_wait_header));

        // Each control tap is expected to close the dialog, so openControls is called again before
        // every later use.
        Dialog controls = openControls(live);
        controls.findViewById(R.id.qav_bottombar_camera).performClick();
        assertFalse(controls.isShowing());
        assertFalse(context().getVideoCtrl().isCameraOn());
        assertTrue(texts(screen(live)).contains("语音通话中"));
        // waitUntil is used because the voice line picks up the heard level on its own poll, not
        // at once.
        context().getAudioCtrl().hear(1000);
        VoiceLineView line = (VoiceLineView) live.findViewById(R.id.voicLine);
        waitUntil("the voice line at 60 dB", () -> line.getVolume() == 60);

        openControls(live);
        // The labels follow state: with the camera off, the first offers to turn it on and the
        // third switches between earpiece and speaker.
        assertEquals(Arrays.asList("打开摄像头", "挂断", "使用听筒"), texts(controls.getWindow().getDecorView()));
        controls.findViewById(R.id.qav_bottombar_switch).performClick();
        // The speaker state of 0 follows a tap on the earpiece option, and the label then offers
        // the speaker.
        assertEquals(0, context().getAudioCtrl().getSpeakerState());
        openControls(live);
        assertEquals(Arrays.asList("打开摄像头", "挂断", "使用扬声器"), texts(controls.getWindow().getDecorView()));
        controls.findViewById(R.id.qav_bottombar_camera).performClick();
        assertTrue(context().getVideoCtrl().isCameraOn());
        // Turning the camera back on must not bring back the wait header while the doctor is still
        // in the room.
        assertTrue(gone(live, R.id.layout_wait_header));
        // With the camera on, the same third control switches cameras instead, so the front camera
        // gives way to the back one.
        openControls(live).findViewById(R.id.qav_bottombar_switch).performClick();
        assertFalse(context().getVideoCtrl().isFrontCamera());
        assertEquals(Arrays.asList("关闭摄像头", "挂断", "切换摄像头"), texts(openControls(live).getWindow().getDecorView()));

        // The first dialog object is reused; the label checks above read it after each reopening,
        // which shows the same dialog is shown each time.
        controls.findViewById(R.id.qav_bottombar_hangup).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确定结束本次视频问诊吗？"));
        assertFalse(live.isFinishing());
        // Only confirming the question ends the call; the screen stayed open while the question
        // was shown.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the screen closed", live::isFinishing);
        // Leaving removes only the patient from the room, and the doctor's endpoint stays.
        assertEquals(Collections.singletonList("doctor01"), AVRoomMulti.getEndpoints(8002));
        assertFalse(context().getVideoCtrl().isCameraOn());
    }

    @Test
    public void afterALoginOnlyTheServiceLogsInAgainAndTheDoctorsCallOpensTheCallScreen() throws Exception {
        // After this the patient is logged in only by the keep-alive service from the cache, with
        // no call screen open.
        readyForCalls("patient02", "8003");

        // The action value 2049 is expected to open the call screen, while 2050 in the last test
        // is expected to open nothing.
        doctorSends("8003", 2049);
        // The main looper is moved one second ahead, so work posted for the message runs before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("id_status", 0));
        assertEquals(1, call.getIntExtra("extra_data_call_flag", 0));
        // The intent is launched as it was started, so the screen receives the status and call
        // flag checked above.
        LiveActivity live = launch(Robolectric.buildActivity(LiveActivity.class, call));
        waitUntil("connected to the doctor", () -> gone(live, R.id.layout_wait_header));
        // Both endpoints are now in the room, the doctor's first, since the doctor entered in
        // readyForCalls.
        assertEquals(Arrays.asList("doctor01", "patient02"), AVRoomMulti.getEndpoints(8003));
    }

    @Test
    public void theServiceRemovedWithItsTaskIsStartedAgainByTheAliveBroadcast() {
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        AliveService service = Robolectric.buildService(AliveService.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(null);
        shadowOf(Looper.getMainLooper()).idle();

        // The restart shows up as a service started on the application's shadow.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(AliveService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void aFailedLoginClosesTheLoadingDialogAndOpensNothing() throws Exception {
        Activity host = launch(Robolectric.buildActivity(Activity.class));
        // An empty patient id in v1 is what makes this login fail.
        ActionManager.getInstance(host).setData(videoJson("", 8005)).startVideoAction();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        waitUntil("the login answered", () -> !loading.isShowing());
        // Two seconds pass, so any delayed start would already have happened before the check that
        // none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(QavsdkControl.getInstance().getAVContext());
    }

    @Test
    public void aCustomMessageOfAnotherActionOpensNothing() throws Exception {
        readyForCalls("patient03", "8006");

        doctorSends("8006", 2050);
        // The room number stored in MySelfInfo shows that the message reached the app even though
        // no screen opens.
        waitUntil("the message handled", () -> MySelfInfo.getInstance().getMyRoomNum() == 8006);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // --- starting calls as the web bridge does, and the doctor's device

    private static JSONObject videoJson(String patient, int room) throws Exception {
        // v1 is the patient account the login uses, v3 the doctor's id, v4 the doctor's name shown
        // on screen and v5 the room. v6 to v8 carry the same sig, appid and type values that the
        // login-only path passes by key. classid goes to setRecordClassId.
        return new JSONObject().put("v1", patient).put("v2", "张三").put("v3", "doctor01").put("v4", "王医生")
                .put("v5", room).put("v6", "sig-" + patient).put("v7", "1400000001").put("v8", "36862").put("classid", 12);
    }

    /** Starts a video call from a page's screen as WebJSUtils.startVideoLive does, and opens the call screen. */
    private LiveActivity startVideoCall(JSONObject json) throws Exception {
        // Running the service, then logging out and stopping the AV context, makes
        // startVideoAction do a new login instead of finding an earlier session.
        Activity host = launch(Robolectric.buildActivity(Activity.class));
        host.startService(new Intent(host, AliveService.class));
        runStartedService();
        logout();
        QavsdkControl.getInstance().stopContext();
        ActionManager.getInstance(host).setData(json).setRecordClassId(json.optInt("classid")).startVideoAction();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(texts(loading.getWindow().getDecorView()).contains("正在登录…"));

        waitUntil("logged in", () -> !loading.isShowing());
        assertEquals("正在进入视频问诊", ShadowToast.getTextOfLatestToast());
        // The main looper is moved one second ahead, so the call screen's start, posted after the
        // toast, has run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        LiveActivity live = launch(Robolectric.buildActivity(LiveActivity.class, next));
        // The camera coming on is taken as the sign that the room was entered.
        waitUntil("in the room", () -> context().getVideoCtrl().isCameraOn());
        return live;
    }

    /**
     * The doctor's device opens the room (its IM group, with the patient in it, and its AV room); the
     * patient logs in only, as WebJSUtils.startLiveLogin does; then the app's process starts anew with
     * the keep-alive service.
     */
    private void readyForCalls(String patient, String room) throws Exception {
        TIMManager.getInstance().init(app);
        login("doctor01");
        // CreateGroupParam is an inner class, so it has to be created through a manager instance.
        TIMGroupManager.CreateGroupParam group = TIMGroupManager.getInstance().new CreateGroupParam();
        group.setGroupId(room);
        // A private group with the patient as its member, so a message the doctor sends to the
        // room id reaches the patient.
        group.setGroupType("Private");
        TIMGroupMemberInfo member = new TIMGroupMemberInfo();
        member.setUser(patient);
        group.setMembers(Collections.singletonList(member));
        // A one-element array lets the anonymous callback set a flag the polling lambda reads,
        // since captured locals must be effectively final.
        boolean[] made = new boolean[1];
        TIMGroupManager.getInstance().createGroup(group, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                // Throwing fails the test on a failed group creation instead of leaving made
                // false.
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(String id) {
                made[0] = true;
            }
        });
        waitUntil("the room's group", () -> made[0]);
        // The doctor logs out so the same TIMManager can log the patient in next.
        logout();
        AVRoomMulti.enter(Integer.parseInt(room), "doctor01");

        Activity host = launch(Robolectric.buildActivity(Activity.class));
        ActionManager.getInstance(host).setLoginData(new JSONObject().put("identifier", patient).put("sig", "sig-" + patient)
                .put("appid", "1400000001").put("type", "36862")).startLoginAction();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("logged in", () -> !loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // startLoginAction only logs in, so no call screen may be started.
        assertNull("a login only opens nothing", shadowOf(host).getNextStartedActivity());

        // Logging out and stopping the AV context starts the process anew; the service started
        // next must log in again from the cached account alone.
        logout();
        QavsdkControl.getInstance().stopContext();
        host.startService(new Intent(host, AliveService.class));
        runStartedService();
        waitUntil("logged in again from the cache", () -> QavsdkControl.getInstance().getAVContext() != null);
    }

    /** The doctor's device sends the call's custom message to the room's group. */
    private static void doctorSends(String room, int userAction) throws Exception {
        // room_num carries the room as a number, which the last test reads back through
        // MySelfInfo.
        JSONObject call = new JSONObject().put("userAction", userAction).put("api_url", "http://127.0.0.1:18080/api/exec")
                .put("phone", "13800000000").put("token", "token-1").put("room_num", Integer.parseInt(room));
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(call.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // 0 is expected back from send for a message the group accepted.
        assertEquals(0, IMCloud.get().send("doctor01", room, message));
    }

    private void runStartedService() {
        // Robolectric does not run started services by itself, so the recorded intent is taken and
        // the service is built and started by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AliveService.class, intent).create().startCommand(0, 1);
    }

    private static void login(String account) throws Exception {
        TIMUser user = new TIMUser();
        user.setIdentifier(account);
        user.setAppIdAt3rd("1400000001");
        user.setAccountType("36862");
        boolean[] done = new boolean[1];
        // The numeric app id passed here matches the string set on the user with setAppIdAt3rd.
        TIMManager.getInstance().login(1400000001, user, "sig-" + account, callback(done));
        waitUntil("logged in", () -> done[0]);
    }

    private static void logout() throws Exception {
        boolean[] done = new boolean[1];
        TIMManager.getInstance().logout(callback(done));
        waitUntil("logged out", () -> done[0]);
    }

    /**
     * Shared by login and logout: success sets the flag the caller polls, and any error fails the
     * test at once.
     */
    private static TIMCallBack callback(boolean[] done) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        };
    }

    // --- the call screen

    private static AVContext context() {
        return QavsdkControl.getInstance().getAVContext();
    }

    private static Dialog openControls(LiveActivity live) {
        // A tap on the call screen's root view is what opens the control dialog.
        live.findViewById(R.id.live_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean gone(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.GONE;
    }

    private <T extends Activity> T launch(ActivityController<T> controller) {
        // Added before setup, so tearDown also sees a controller whose setup threw.
        controllers.add(controller);
        return controller.setup().get();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
