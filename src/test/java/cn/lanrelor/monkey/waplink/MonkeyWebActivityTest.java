/*
 * Robolectric tests drive MonkeyWebActivity and its web view core without a real page: they call
 * the WebViewClient and WebChromeClient callbacks directly, then read back what the shadow
 * recorded (last loaded URL, last evaluated JavaScript, reload and go-back counts) and check the
 * views and dialogs on screen. The JavaScript bridge is played from the page's side: sendQueue
 * makes the handshake and hands over a Base64 JSON queue of calls built by call, and reply parses
 * the app's last answer. Each test runs open first, which fills the shared fields the other steps
 * use.
 */
package cn.lanrelor.monkey.waplink;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.lanrelor.monkey.hybird.view.MonkeyWebView;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MonkeyWebActivityTest {

    /**
     * The test page; tests compare it with the URL the shadow last loaded.
     */
    private static final String PAGE = "http://127.0.0.1:18080/v/userServiceAgreement";

    /**
     * Set by open; each test calls open before touching these four fields.
     */
    private MonkeyWebActivity activity;
    private MonkeyWebViewCore core;
    private WebViewClient client;
    private WebChromeClient chrome;

    /** Opens the page as RouteUtils does, with a widget named that no class holds. */
    private void open(String url) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the intent the builder starts instead of launching it, so the next
        // line builds the activity from that recorded intent.
        MonkeyHybridBuilder.with(caller).setWidgets(new String[]{"com.lanrelor.monkey.waplink.uploadpictures.PictureGalleryWidget"}).open(url);
        activity = Robolectric.buildActivity(MonkeyWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The core is reached through the layout's MonkeyWebView, since the tests need the object
        // whose shadow holds the clients and the JavaScript log.
        core = ((MonkeyWebView) activity.findViewById(R.id.monkey_web_view)).getWebViewCore();
        // Keeping the clients lets tests fire page callbacks as the web view itself would.
        client = shadowOf(core).getWebViewClient();
        chrome = shadowOf(core).getWebChromeClient();
    }

    /** Plays the page: announces its queue, then hands it over when the app fetches it. */
    public static void sendQueue(MonkeyWebViewCore core, JSONObject... messages) throws Exception {
        WebViewClient client = shadowOf(core).getWebViewClient();
        // The handshake: the dispatch URL must be intercepted (true) and answered by asking the
        // page for its queue; otherwise the assert fails before any data is sent.
        assertTrue(client.shouldOverrideUrlLoading(core, "rubik://dispatch_message/"));
        assertEquals("javascript:RbJSBridge._fetchQueue()", shadowOf(core).getLastEvaluatedJavascript());
        JSONArray queue = new JSONArray();
        for (JSONObject message : messages) {
            // Each message goes in as a JSON string, not an object, so call(7, ...) yields
            // ["{\"__callback_id\":7,...}"].
            queue.put(message.toString());
        }
        // NO_WRAP keeps the Base64 on one line, so no newline ends up inside the URL.
        String data = Base64.encodeToString(queue.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(client.shouldOverrideUrlLoading(core, "rubik://private/setresult/SCENE_FETCHQUEUE&" + data));
        // Widgets post their work to the main looper; idling runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call of the page to the widget func, answered under id. */
    public static JSONObject call(int id, String func, String params) throws Exception {
        // Params are parsed by org.json, whose lenient reader accepts the unquoted keys and
        // single-quoted strings the tests write.
        return new JSONObject().put("__callback_id", id).put("__msg_type", "call").put("func", func).put("params", new JSONObject(params));
    }

    /** The reply the app last sent to the page. */
    public static JSONObject reply(MonkeyWebViewCore core) throws Exception {
        String js = shadowOf(core).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:RbJSBridge._handleMessageFromApp("));
        // Keeps the text between the first '(' and the last ')', so
        // "javascript:RbJSBridge._handleMessageFromApp({...})" gives "{...}"; the prefix is
        // asserted first so another script fails with its text shown.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private static void click(Dialog dialog, String button) {
        // Buttons are found by their visible text in the dialog's own window.
        viewWithText(dialog.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void opensAPageWhoseTitleProgressAndLinksItFollows() throws Exception {
        open(PAGE);
        assertEquals(PAGE, shadowOf(core).getLastLoadedUrl());

        // At 30 the progress bar shows; at 100 it is gone only after two seconds of looper time,
        // so the hide is posted with a delay.
        chrome.onProgressChanged(core, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, core.getProgressBar().getVisibility());
        chrome.onReceivedTitle(core, "就诊须知");
        chrome.onProgressChanged(core, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, core.getProgressBar().getVisibility());
        // The received title is shown in the activity's window.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("就诊须知"));

        // A tel: link is intercepted and becomes an ACTION_DIAL intent carrying the same number.
        assertTrue(client.shouldOverrideUrlLoading(core, "tel:02088888888"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088888888", dial.getDataString());

        // A .pdf link is intercepted and loaded in the bundled asset viewer with the link as its
        // pdf query; an ordinary page returns false, so the web view loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(core, "https://example.com/report.pdf"));
        assertEquals("file:///android_asset/pdf-website/index.html?pdf=https://example.com/report.pdf", shadowOf(core).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(core, "https://example.com/next.html"));
    }

    @Test
    public void bridgeHandsAQueuedCallToItsWidgetAndRepliesUnderItsCallbackId() throws Exception {
        open(PAGE);
        // Finishing the page makes the app send its sys:init event.
        client.onPageFinished(core, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sys:init", reply(core).getString("__event_id"));

        sendQueue(core, call(7, "PluginAlertDialogSelectBoxShowArrayArgu",
                "{title:'取消预约', content:'确定取消本次预约吗？', left_button:'确定', right_button:'再想想'}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("取消预约", "确定取消本次预约吗？")));
        // The right button ("再想想") answers alert_status false; the id comes back as the string "7"
        // and the dialog is dismissed.
        click(dialog, "再想想");
        assertEquals("7", reply(core).getString("__callback_id"));
        assertFalse(reply(core).getJSONObject("__params").getBoolean("alert_status"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void widgetsDoTheirJobs() throws Exception {
        open(PAGE);
        // With one history entry the close button stays invisible; a second entry makes it
        // visible.
        shadowOf(core).pushEntryToHistory(PAGE);
        client.onPageFinished(core, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        View close = activity.findViewById(R.id.ibtn_right_small);
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(core).pushEntryToHistory(PAGE + "?page=2");
        client.onPageFinished(core, PAGE + "?page=2");
        assertEquals(View.VISIBLE, close.getVisibility());

        // The client type comes back as the string "1".
        sendQueue(core, call(1, "PluginGetClientTypeArrayArgu", "{}"));
        assertEquals("1", reply(core).getJSONObject("__params").getString("type"));

        sendQueue(core, call(2, "PluginDateSelectorArrayArgu", "{date:'2024-05-18'}"));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(18, picker.getDatePicker().getDayOfMonth());
        // DatePicker months are zero-based, so month 5 is June and the answer reads "2024-06-03".
        picker.updateDate(2024, 5, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-06-03", reply(core).getJSONObject("__params").getString("date"));
        // a second pick is answered too
        sendQueue(core, call(11, "PluginDateSelectorArrayArgu", "{date:'2024-06-03'}"));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", reply(core).getString("__callback_id"));

        // Show and dismiss act on the same dialog instance.
        sendQueue(core, call(3, "PluginLoadingDialogArrayArgu", "{action:'show'}"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        sendQueue(core, call(4, "PluginLoadingDialogArrayArgu", "{action:'dismiss'}"));
        assertFalse(loading.isShowing());

        // No title is given, so the dialog shows "提示" as its title; the single button answers
        // alert_status true.
        sendQueue(core, call(5, "PluginAlertDialogConfirmShowArrayArgu", "{content:'请按时就诊', button:'知道了'}"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("提示"));
        click(tip, "知道了");
        assertTrue(reply(core).getJSONObject("__params").getBoolean("alert_status"));

        sendQueue(core, call(6, "PluginAliPayArrayArgu", "{sign:'order'}"));
        // The Alipay answer arrives off the main thread, so the test polls until the last script
        // is a reply under id 6.
        waitUntil("the Alipay answer", () -> shadowOf(core).getLastEvaluatedJavascript().startsWith(
                "javascript:RbJSBridge._handleMessageFromApp(") && reply(core).getString("__callback_id").equals("6"));
        assertEquals(6001, reply(core).getJSONObject("__params").getInt("code"));
        // The WeChat pay answer is read right after sendQueue, with its code as the string "-3".
        sendQueue(core, call(8, "PluginWXPayArrayArgu", "{appid:'wx1', prepayid:'p1', sign:'s'}"));
        assertEquals("-3", reply(core).getJSONObject("__params").getString("code"));

        // Going back calls goBack on the core once and leaves the activity running; closing
        // finishes it.
        sendQueue(core, call(9, "PluginGoBackArgu", "{}"));
        assertEquals(1, shadowOf(core).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        sendQueue(core, call(10, "PluginCloseWebViewArrayArgu", "{}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decodesEveryCallOfAFetchedQueuePastAnUnknownFunc() throws Exception {
        open(PAGE);
        // The unknown func comes first; the call after it still runs, and the app then asks the
        // page to continue.
        sendQueue(core, call(11, "PluginNoSuchThing", "{}"), call(12, "PluginLoadingDialogArrayArgu", "{action:'show'}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:RbJSBridge._continueSetResult()", shadowOf(core).getLastEvaluatedJavascript());
    }

    @Test
    public void aQueueThatIsNotJsonIsDropped() throws Exception {
        open(PAGE);
        // A queue that is not JSON passes the handshake, is dropped, and a proper queue after it
        // still works.
        assertTrue(client.shouldOverrideUrlLoading(core, "rubik://dispatch_message/"));
        String data = Base64.encodeToString("not json".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(client.shouldOverrideUrlLoading(core, "rubik://private/setresult/SCENE_FETCHQUEUE&" + data));
        shadowOf(Looper.getMainLooper()).idle();
        sendQueue(core, call(12, "PluginLoadingDialogArrayArgu", "{action:'show'}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void errorViewReloadsThePage() throws Exception {
        open(PAGE);
        // A host lookup error shows the net-error view; clicking its parent reloads the core once.
        client.onReceivedError(core, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        View error = viewWithText(activity.getWindow().getDecorView(), activity.getString(R.string.waplink_tip_net_error));
        ((View) error.getParent()).performClick();
        assertEquals(1, shadowOf(core).getReloadInvocations());
        // Once progress reaches 100 and a second of looper time passes, the error text is gone.
        chrome.onProgressChanged(core, 20);
        chrome.onProgressChanged(core, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(viewWithText(activity.getWindow().getDecorView(), activity.getString(R.string.waplink_tip_net_error)));
    }
}
