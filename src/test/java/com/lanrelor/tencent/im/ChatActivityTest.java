/*
 * Each test launches a host activity, lets IMManager build the chat from a JSON payload and opens
 * the ChatActivity it starts. It then acts on the screen through clicks, touches and activity
 * results, and sends the doctor's messages straight into the group through IMCloud. Every launched
 * controller is kept in controllers so tearDown can destroy it; tests that must close a screen
 * early remove it from the list first. The reading helpers look only at rows the RecyclerView has
 * laid out, which is why startChat waits for the list to have a height. IMChatConfig's listener is
 * a shared singleton, so it is cleared before and after each test.
 */
package com.lanrelor.tencent.im;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.tencent.im.activity.common.ImageViewActivity;
import com.lanrelor.tencent.im.activity.common.MissionaryActivity;
import com.lanrelor.tencent.im.activity.common.WebClientActivity;
import com.lanrelor.tencent.im.manager.IMChatConfig;
import com.lanrelor.tencent.im.manager.IMManager;
import com.tencent.IMCloud;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The chat with a doctor, started as the web bridge starts it (IMManager from the page's JSON),
 * through the real screens, the TIM stand-in and the stand-in server. Each test has its own group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ApiServer server;
    /**
     * Read from the app's http_path resource; one test passes it as the doctor's request_url, so
     * the doctor-data request lands in server.requests().
     */
    private String apiUrl;
    /**
     * Every activity started through launch, in order; tearDown runs pause, stop and destroy on
     * each one still listed.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        apiUrl = RuntimeEnvironment.getApplication().getString(com.lanrelor.monkey.rubikapp.R.string.http_path);
        // The listener lives on a singleton, so one set by an earlier test would otherwise hear
        // this test's chat.
        IMChatConfig.getInstance().setListener(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Cleared only after the screens are destroyed, so their exit calls still reach the test's
        // own listener first.
        IMChatConfig.getInstance().setListener(null);
        server.stop();
    }

    @Test
    public void startingTheChatLogsInCreatesTheGroupAndShowsTheDoctor() throws Exception {
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3001", doctor()));

        assertTrue(texts(screen(chat)).containsAll(Arrays.asList("王医生", "王建国", "主任医师 心内科", "擅长高血压、冠心病")));
        // The group is expected to hold the patient, the other party and then the doctor JSON's
        // member_ids, in that order.
        assertEquals(Arrays.asList("patient01", "doctor01", "nurse01"), members("3001"));
    }

    @Test
    public void aTextIsSentAndTheDoctorsReplyShows() throws Exception {
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3002", doctor()));

        send(chat, "医生您好，我最近总是头晕");
        // rowStatus is empty until the row exists, so this wait covers both the message appearing
        // and its send completing.
        waitUntil("the text sent", () -> rowStatus(chat, "医生您好，我最近总是头晕").equals("sent"));
        doctorSays("3002", "头晕多久了？");
        waitUntil("the doctor's reply", () -> messageTexts(chat).contains("头晕多久了？"));

        View reply = row(chat, "头晕多久了？");
        // youMessage marks a row from another sender, and sender shows the name chatJson gives for
        // a doctor id.
        assertNotNull(reply.findViewById(R.id.youMessage));
        assertEquals("王医生", ((TextView) reply.findViewById(R.id.sender)).getText().toString());
        assertEquals(Arrays.asList("医生您好，我最近总是头晕", "头晕多久了？"), messageTexts(chat));
    }

    @Test
    public void pullingLoadsOlderLocalMessagesThenTheServersHistoryInOrder() throws Exception {
        startChat(chatJson("patient01", "doctor01", "3003", doctor()));
        // Closing this first screen before the doctor writes means the 25 messages arrive while no
        // chat is open, so the next screen starts from stored history.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        List<String> local = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            local.add("第" + i + "条");
            doctorSays("3003", "第" + i + "条");
        }
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3003", doctor()));
        waitUntil("the newest page", () -> messageTexts(chat).contains("第25条"));
        // Only the newest 20 come on the first page: subList(5, 25) is message 6 through message
        // 25.
        assertEquals(local.subList(5, 25), messageTexts(chat));

        pull(chat);
        // The pull adds the 5 older stored messages, giving 20 + 5 = 25 rows.
        waitUntil("the older page", () -> messageTexts(chat).size() == 25);
        assertEquals(local, messageTexts(chat));

        // a history request that fails leaves the next pull free to ask again
        server.stop();
        pull(chat);
        waitUntil("the failed request", () -> ShadowLog.getLogsForTag("RequestDataTask").stream()
                .anyMatch(log -> log.msg.startsWith("catch exception")));
        server = AppHarness.startServer();
        pull(chat);
        // The server answers with 3 records, which are placed above the stored ones, giving 25 + 3
        // = 28.
        waitUntil("the server's history", () -> messageTexts(chat).size() == 28);
        List<String> all = new ArrayList<>(Arrays.asList(
                "您好，我是王医生，请描述一下您的症状。", "最近总是头晕，血压有点高。", "请每天早晚各量一次血压并记录。"));
        all.addAll(local);
        assertEquals(all, messageTexts(chat));
        assertNotNull("the patient's own record shows as theirs", row(chat, "最近总是头晕，血压有点高。").findViewById(R.id.meMessage));
        JSONObject request = server.requests().get(server.requests().size() - 1);
        // 429 is the v11 value chatJson sets; of msg_timestamp only the first ten characters, the
        // date, are compared with today's date.
        assertEquals(429, request.getInt("union_id"));
        assertEquals("3003", request.getString("group_id"));
        assertEquals(1, request.getInt("page_no"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                request.getString("msg_timestamp").substring(0, 10));
    }

    @Test
    public void voicePictureAndCameraMessagesAreSentAndAPictureOpens() throws Exception {
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3005", doctor()));

        // btn_voice switches the input to the hold button. The press shows voice_sending, and
        // advancing the shadow clock 2 seconds between down and up gives a recording the row shows
        // as 2’.
        chat.findViewById(R.id.btn_voice).performClick();
        View hold = chat.findViewById(R.id.btn_hold_voice);
        touch(hold, MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_sending).getVisibility());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_UP, 10);
        // rowsSent counts own rows whose status is sent, so 1 here and 2 and 3 below count the
        // voice, the picture and the photo.
        waitUntil("the voice message", () -> texts(screen(chat)).contains("2\u2019") && rowsSent(chat) == 1);

        // The file is written before the picker opens, so the picker can list it; the test expects
        // it as grid item 0.
        File picture = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ward.png"));
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_image).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        BoxingActivity picker = launch(Robolectric.buildActivity(BoxingActivity.class, pick));
        GridView grid = findGrid(screen(picker));
        waitUntil("the picker's grid", () -> grid.getChildCount() > 0);
        assertEquals(picture, grid.getItemAtPosition(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are handed to the chat with receiveResult.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil("the picture sent and shown", () -> rowsSent(chat) == 2 && lastImage(chat).getDrawable() != null);

        chat.findViewById(R.id.btn_photo).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs: the test writes a picture at the EXTRA_OUTPUT path the chat asked for,
        // then returns RESULT_OK with no data intent.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the photo sent", () -> rowsSent(chat) == 3);

        // Clicking the newest own picture should start ImageViewActivity, which must then load a
        // drawable.
        lastImage(chat).performClick();
        Intent viewer = awaitStarted("the picture viewer");
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewActivity image = launch(Robolectric.buildActivity(ImageViewActivity.class, viewer));
        assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void theDoctorsAdvicePickReachesThePatientAsACardThatOpensItsPage() throws Exception {
        // The doctor's side, with a missionary_url in its doctor JSON, sends the advice into group
        // 3006; the patient then opens the same group and should receive it.
        JSONObject doctorSide = chatJson("doctor01", "patient01", "3006", doctor().put("missionary_url", "https://hospital.example/advice"));
        ChatActivity doctorChat = startChat(doctorSide);
        doctorChat.findViewById(R.id.btn_more).performClick();
        doctorChat.findViewById(R.id.btn_teach).performClick();
        Intent pick = shadowOf(doctorChat).getNextStartedActivity();
        MissionaryActivity missionary = launch(Robolectric.buildActivity(MissionaryActivity.class, pick));
        missionary.findViewById(R.id.missionary_blood).performClick();
        shadowOf(doctorChat).receiveResult(pick, shadowOf(missionary).getResultCode(), shadowOf(missionary).getResultIntent());
        // The expected text is the chat_remind_send_tip_1 format filled with missary_item_3,
        // matching the missionary_blood choice made above.
        String reminder = doctorChat.getString(R.string.chat_remind_send_tip_1, doctorChat.getString(R.string.missary_item_3));
        waitUntil("the advice sent", () -> rowStatus(doctorChat, reminder).equals("sent"));

        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3006", doctor()));
        waitUntil("the advice", () -> messageTexts(chat).contains(reminder));
        View card = row(chat, reminder).findViewById(R.id.layout_missionary);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card is the layout_missionary part of the reminder row; its texts are checked, and
        // so is the page it opens, which arrives as a url extra on a WebClientActivity intent.
        assertTrue(texts(card).containsAll(Arrays.asList("抽血检查注意事项", "检查前一晚请空腹8小时")));
        card.performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebClientActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://hospital.example/missionary/blood.html", page.getStringExtra("url"));
        WebClientActivity web = launch(Robolectric.buildActivity(WebClientActivity.class, page));
        assertTrue(texts(screen(web)).contains("医嘱"));
    }

    @Test
    public void theHostHearsEnterHeartbeatAndExitAndEachSentMessageRequestsTheDoctorsData() throws Exception {
        // Synchronized because the callbacks and the test's reads may run on different threads.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        IMChatConfig.getInstance().setListener(new IMChatConfig.IMActionListener() {
            @Override
            public void onChatEnter(Context context, int id) {
                calls.add("enter " + id);
            }

            @Override
            public void onChatExit(Context context, int id) {
                calls.add("exit " + id);
            }

            @Override
            public void onHeartBeat(Context context, int id) {
                calls.add("beat " + id);
            }
        });
        // request_url points at the local server and request_params carry TX and id; each sent
        // message should post these, and the wait below looks for them in server.requests().
        JSONObject doctor = doctor().put("request_url", apiUrl).put("request_params", new JSONObject().put("TX", "Z003004").put("id", 101));
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3007", doctor));
        // onChatEnter has already run by the time startChat returns, so it is the first call; the
        // id in each call is the group number.
        assertEquals("enter 3007", calls.get(0));
        waitUntil("a heartbeat", () -> calls.contains("beat 3007"));

        send(chat, "好的，谢谢医生");
        waitUntil("the doctor's data asked for", () -> {
            for (JSONObject request : server.requests()) {
                if ("Z003004".equals(request.optString("TX")) && request.optInt("id") == 101) {
                    return true;
                }
            }
            return false;
        });
        // Destroying the screen here, and removing it so tearDown does not repeat the destroy,
        // must leave exit as the last call.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        assertEquals("exit 3007", calls.get(calls.size() - 1));
    }

    @Test
    public void closeWordsOfferToEndTheServiceOnceAndTheEndIsSent() throws Exception {
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3008", doctor()));

        doctorSays("3008", "血压记录好了发给我看看");
        waitUntil("a plain message", () -> messageTexts(chat).contains("血压记录好了发给我看看"));
        // closeDialog is null unless the latest dialog is showing and has close_mes, so a plain
        // message must not offer to end the service.
        assertNull(closeDialog());

        doctorSays("3008", "今天就到这里，结束咨询。");
        waitUntil("the close dialog", () -> closeDialog() != null);
        Dialog dialog = closeDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(chat.getString(R.string.chat_talk_colse_tip_2)));
        // close_type_1 confirms the offer, and the chat then sends chat_talk_colse_tip_1 as its
        // own message.
        dialog.findViewById(R.id.close_type_1).performClick();
        String closed = chat.getString(R.string.chat_talk_colse_tip_1);
        waitUntil("the end of service sent", () -> rowStatus(chat, closed).equals("sent"));

        // Once the end has been sent, a further close word must not bring up the dialog again.
        doctorSays("3008", "咨询结束");
        waitUntil("a later close word", () -> messageTexts(chat).contains("咨询结束"));
        assertNull("the service has ended: no second offer", closeDialog());
    }

    @Test
    public void aFailedSendShowsOnTheMessage() throws Exception {
        ChatActivity chat = startChat(chatJson("patient01", "doctor01", "3009", doctor()));
        // Logging out of TIM before sending makes the send fail, so the row should show sendError.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });

        send(chat, "还在吗？");
        waitUntil("the failure shown", () -> rowStatus(chat, "还在吗？").equals("failed"));
    }

    // --- starting the chat and reading its screen

    private static JSONObject doctor() throws Exception {
        // member_ids adds members beyond the two parties; nurse01 is the third member the first
        // test expects.
        return new JSONObject().put("name", "王建国").put("title", "主任医师").put("department", "心内科")
                .put("intro", "擅长高血压、冠心病").put("member_ids", new JSONArray().put("nurse01"));
    }

    private static JSONObject chatJson(String user, String other, String group, JSONObject doctor) throws Exception {
        // v2 and v4 are names chosen by whether the matching id starts with doctor, so either side
        // can be built from the same helper; v5 is the group, and the other fields are passed as
        // given.
        return new JSONObject().put("v1", user).put("v2", user.startsWith("doctor") ? "王医生" : "张三")
                .put("v3", other).put("v4", other.startsWith("doctor") ? "王医生" : "张三").put("v5", group)
                .put("v6", "sig-" + user).put("v7", "1400000001").put("v8", "36862").put("v11", "429")
                .put("doctorMsg", doctor);
    }

    /** Starts the chat from a host screen as WebJSUtils.loginIM does and opens the screen it starts. */
    private ChatActivity startChat(JSONObject json) throws Exception {
        // A bare Activity is the host IMManager starts from; awaitStarted then returns the intent
        // that host started.
        Activity host = launch(Robolectric.buildActivity(Activity.class));
        IMManager.create(host).configureFromJson(json).startChat();
        Intent next = awaitStarted("the chat screen");
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = launch(Robolectric.buildActivity(ChatActivity.class, next));
        // Until the list has a height no rows are laid out, and every reading helper would see an
        // empty list.
        waitUntil("the chat laid out", () -> chat.findViewById(R.id.recyclerview).getHeight() > 0);
        return chat;
    }

    private <T extends Activity> T launch(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static List<String> members(String group) throws Exception {
        List<String> members = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag the wait polls; an error
        // callback throws AssertionError instead.
        boolean[] done = new boolean[1];
        TIMGroupManager.getInstance().getGroupMembers(group, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infos) {
                for (TIMGroupMemberInfo info : infos) {
                    members.add(info.getUser());
                }
                done[0] = true;
            }
        });
        waitUntil("the members", () -> done[0]);
        return members;
    }

    /** The doctor writes to the group from the doctor's own device. */
    private static void doctorSays(String group, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // A 0 return from IMCloud.send is taken as success; the message goes in as from doctor01
        // without passing through any screen.
        assertEquals(0, IMCloud.get().send("doctor01", group, message));
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static RecyclerView list(ChatActivity chat) {
        return (RecyclerView) chat.findViewById(R.id.recyclerview);
    }

    /** The text of each text message in the list, top to bottom. */
    private static List<String> messageTexts(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so messages scrolled out of view
        // are not listed.
        for (int i = 0; i < list(chat).getChildCount(); i++) {
            View row = list(chat).getChildAt(i);
            // meMessage is checked first, then youMessage; rows with neither are left out.
            View text = row.findViewById(R.id.meMessage) != null ? row.findViewById(R.id.meMessage) : row.findViewById(R.id.youMessage);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    private static View row(ChatActivity chat, String text) {
        for (int i = 0; i < list(chat).getChildCount(); i++) {
            // The first laid-out row holding the text wins; AssertionError if none does.
            if (AppHarness.viewWithText(list(chat).getChildAt(i), text) != null) {
                return list(chat).getChildAt(i);
            }
        }
        throw new AssertionError("no message " + text);
    }

    /** "sending", "failed" or "sent", as the row of an own message shows it; "" when not shown. */
    private static String rowStatus(ChatActivity chat, String text) {
        // Returning "" before calling row keeps row from throwing while the message is not yet on
        // screen, so waits on a status keep polling.
        if (!messageTexts(chat).contains(text)) {
            return "";
        }
        return status(row(chat, text));
    }

    private static String status(View row) {
        // sending takes precedence; a row with neither sending nor sendError visible counts as
        // sent.
        if (row.findViewById(R.id.sending).getVisibility() == View.VISIBLE) {
            return "sending";
        }
        return row.findViewById(R.id.sendError).getVisibility() == View.VISIBLE ? "failed" : "sent";
    }

    private static int rowsSent(ChatActivity chat) {
        int sent = 0;
        for (int i = 0; i < list(chat).getChildCount(); i++) {
            View row = list(chat).getChildAt(i);
            // Rows without a sending view are skipped before status is read, so they never count.
            sent += row.findViewById(R.id.sending) != null && status(row).equals("sent") ? 1 : 0;
        }
        return sent;
    }

    private static ImageView lastImage(ChatActivity chat) {
        // Scans from the bottom row up with no lower bound, so callers use it only once a picture
        // row of their own is laid out.
        for (int i = list(chat).getChildCount() - 1; ; i--) {
            ImageView image = (ImageView) list(chat).getChildAt(i).findViewById(R.id.meImgMessage);
            if (image != null) {
                return image;
            }
        }
    }

    /** Pulls the list down from its top. */
    private static void pull(ChatActivity chat) throws Exception {
        // Scrolling to the top first lets the drag start where SwipeRefreshLayout can begin a
        // pull; the finger then moves from y 10 to 400 before release.
        list(chat).scrollToPosition(0);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) chat.findViewById(R.id.refresh_view);
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 60);
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is the view's centre; the same uptime serves as both down time and event time, and the
        // event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Dialog closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.close_mes) != null ? dialog : null;
    }

    private static GridView findGrid(View root) {
        // Depth-first, returning the first GridView found, or null when the tree holds none.
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                GridView grid = findGrid(((android.view.ViewGroup) root).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** A picture as the gallery or the camera app would leave it. */
    private static File picture(File file) throws Exception {
        // Creates the parent folders, then writes a 64 by 48 PNG in one colour; the file is
        // returned so the picker's item can be compared with it.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(30, 136, 229));
        graphics.fillRect(0, 0, 64, 48);
        ImageIO.write(image, "png", file);
        return file;
    }
}
