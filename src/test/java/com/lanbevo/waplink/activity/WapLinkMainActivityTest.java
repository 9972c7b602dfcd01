/*
 * Runs WapLinkMainActivity under Robolectric and plays the page that opened it. Each call() builds
 * the JSON a page would URL-encode into a rubik-x: URL, hands it to the activity's WebViewClient
 * and then drains the main looper. Answers come back as javascript: URLs loaded into the web view,
 * which reply() parses. Dialogs, started intents, toasts and activity results are read from
 * Robolectric shadows. setUp gives each test a new local server and a new activity, and tearDown
 * stops the server.
 */
package com.lanbevo.waplink.activity;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.awaitStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;
import com.lanrelor.monkey.server.FileApi;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.obmerex.collect.activitys.zxing.BarCodeActivity;
import com.tencent.android.tpush.XGPushManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * WapLink pages opened as RouteUtils opens them (a WaplinkEnterModel), playing the page's rubik-x:
 * calls through the web view's client and reading the replies the app loads into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WapLinkMainActivityTest {

    private static final String PAGES = "http://127.0.0.1:18080/pages/";
    /**
     * PAGE already has a query, so onCreate joins the model param with '&', and the first load is
     * PAGE + "&action=gohome".
     */
    private static final String PAGE = PAGES + "pay.html?S=session-1";

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ActivityController<WapLinkMainActivity> controller;
    private WapLinkMainActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // Serves the file that the image-save case downloads.
        server = AppHarness.startServer();
        WaplinkEnterModel model = new WaplinkEnterModel();
        model.url = PAGE;
        model.params = new String[]{"action=gohome"};
        // setup() runs create, start and resume, so onCreate has already loaded the model URL when
        // a test begins.
        controller = Robolectric.buildActivity(WapLinkMainActivity.class,
                new Intent(app, WapLinkMainActivity.class).putExtra("model", model)).setup();
        activity = controller.get();
        webView = (WebView) activity.findViewById(R.id.wb_main);
        // The client is taken from the shadow so the tests can call shouldOverrideUrlLoading and
        // onPageFinished directly, as the web view would.
        client = shadowOf(webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page calls the app: method, params and callback as JSON in a URL-encoded rubik-x: URL. */
    private void call(String method, String params, String callback) throws Exception {
        // the caller is the opened page (a reply loaded as javascript: moves Robolectric's URL only)
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", PAGE);
        // The activity's client returns true for every URL, so this assertion only shows that the
        // URL reached it; the effects are checked after idling.
        assertTrue(client.shouldOverrideUrlLoading(webView, "rubik-x:" + URLEncoder.encode(json(method, params, callback), "UTF-8")));
        // Dialogs and replies may be posted to the main looper; idling runs them before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String json(String method, String params, String callback) throws Exception {
        // params is parsed by org.json's lenient reader, which is why the test strings can use
        // unquoted keys and single-quoted values.
        return new JSONObject().put("method", method).put("params", new JSONObject(params))
                .put("plugin", "WapLink").put("callback", callback).toString();
    }

    private String loaded() {
        // The newest URL passed to loadUrl; replies, pending URLs and home URLs all show up here.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** What the app last handed to the page's callback. */
    private JSONObject reply(String callback) throws Exception {
        String js = loaded();
        // The message carries the whole loaded URL, so a failure shows what was loaded instead of
        // the reply.
        assertTrue(js, js.startsWith("javascript:" + callback + "("));
        // Takes the text between the first '(' and the last character, which assumes the reply has
        // the form javascript:callback({...}) with one JSON argument.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    private static Dialog latestDialog() {
        // Stays null until some dialog has been shown; the malformed-call case relies on this.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idles so the button's handler, and any reply it loads, run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheModelsUrlWithItsParamsAndSendsOtherSchemesOut() throws Exception {
        // The first load has the param joined with '&', and configureWebView has turned JavaScript
        // on.
        assertEquals(PAGE + "&action=gohome", loaded());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "门诊缴费");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("门诊缴费"));

        // Pages on the trusted host load in place, while a weixin: URL goes out as an ACTION_VIEW
        // intent carrying the URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, PAGES + "bill.html"));
        assertEquals(PAGES + "bill.html", loaded());
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=p1"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://wap/pay?prepayid=p1", out.getDataString());
    }

    @Test
    public void dialogsAndPickersAnswerThePagesCallbacks() throws Exception {
        // Show and dismiss use the same callback name; the dialog object is kept so the test can
        // check that dismiss hides that same dialog.
        call("PluginLoadingDialogShowArrayArgu", "{}", "loading");
        Dialog loading = latestDialog();
        assertTrue(loading.isShowing());
        call("PluginLoadingDialogDismissArrayArgu", "{}", "loading");
        assertFalse(loading.isShowing());

        call("PluginAlertDialogConfirmShowArrayArgu", "{title:'提示', content:'请按时就诊', button:'知道了'}", "onAlert");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("提示", "请按时就诊", "知道了")));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The confirm dialog's positive button answers alert_status true; in the select box below,
        // the negative button answers false.
        assertTrue(reply("onAlert").getBoolean("alert_status"));

        call("PluginAlertDialogSelectBoxShowArrayArgu", "{title:'取消预约', content:'确定取消吗？', left_button:'确定', right_button:'再想想'}", "onSelect");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("确定", "再想想")));
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(reply("onSelect").getBoolean("alert_status"));

        call("PluginDateSelectorArrayArgu", "{}", "onDate");
        ((DatePickerDialog) latestDialog()).updateDate(2024, 5, 3);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024-06-03", reply("onDate").getString("date"));

        call("PluginTimeSelectorArrayArgu", "{}", "onTime");
        ((TimePickerDialog) latestDialog()).updateTime(9, 5);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("09:05", reply("onTime").getString("time"));
    }

    @Test
    public void scanHealthOnlineAndChoosingAPatientGoThroughTheirScreens() throws Exception {
        call("PluginQRCodeScanningArrayArgu", "{}", "onScan");
        // The scan is started for a result. Feeding back an intent with a barcode extra makes the
        // activity answer onScan with that value as code.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", "RUBIK-0042"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RUBIK-0042", reply("onScan").getString("code"));

        call("PluginHealthForceArrayArgu", "{apiUrl:'" + PAGES + "health.html', hosId:'H1', idcard:'330102199001011234', patientId:'P7', token:'t1'}", "");
        // The started intent is built into a real HealthForceActivity to read what it loads.
        // apiUrl becomes the base URL and the other fields become query params, with idcard sent
        // as idCard.
        HealthForceActivity health = Robolectric.buildActivity(HealthForceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(texts(health.getWindow().getDecorView()).contains("健康在线"));
        assertEquals(PAGES + "health.html?hosId=H1&idCard=330102199001011234&patientId=P7&token=t1",
                shadowOf((WebView) health.findViewById(R.id.wb_main)).getLastLoadedUrl());

        call("PluginChoosePatientArgus", "{name:'张三', phone:'13800000000'}", "");
        // Choosing a patient ends this screen with result code 1000 and the name and phone as
        // extras.
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals("13800000000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void rightBarJumpAndHomeUrlsLeadThePage() throws Exception {
        // Type share gives the share icon and label; tapping the button answers the given callback
        // with R set to "200".
        call("PluginRightBarArgu", "{type:'share'}", "onRight");
        ImageButton right = (ImageButton) activity.findViewById(R.id.ibtn_right_small);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getContentDescription());
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200", reply("onRight").getString("R"));

        call("PluginJumpUrlArgu", "{url:'" + PAGES + "result.html'}", "");
        // A jump URL is only stored: nothing loads until the screen resumes, and onResume then
        // clears it so it loads only once.
        assertFalse(loaded().endsWith("result.html"));
        controller.pause().resume();
        assertEquals(PAGES + "result.html", loaded());

        call("PluginSetWebHomeUrlArgu", "{homeUrl:'" + PAGE + "'}", "");
        // onPageFinished sets the current URL. Because it differs from the home URL, back loads
        // home and the screen stays open.
        client.onPageFinished(webView, PAGES + "result.html");
        activity.onBackPressed();
        assertEquals(PAGE, loaded());
        assertFalse(activity.isFinishing());
        // on the home page back closes the screen, though the page has history
        shadowOf(webView).pushEntryToHistory(PAGES + "result.html");
        shadowOf(webView).pushEntryToHistory(PAGE);
        // Now the current URL equals the home URL, and goBack needs homeUrl to be null, so
        // onBackPressed falls through to finishing.
        client.onPageFinished(webView, PAGE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginErrorOpensTheHomeScreenAndFinishWebCloses() throws Exception {
        call("PluginLoginErrorArrayArgu", "{}", "");
        Intent home = shadowOf(activity).getNextStartedActivity();
        // A login error starts the app's launch screen with CLEAR_TOP and SINGLE_TOP and finishes
        // this screen.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), home.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(activity.isFinishing());

        // The first screen is finishing, so a second one is built from the same intent; webView
        // and client are reassigned so call() talks to the new screen.
        WapLinkMainActivity other = Robolectric.buildActivity(WapLinkMainActivity.class, activity.getIntent()).setup().get();
        client = shadowOf(webView = (WebView) other.findViewById(R.id.wb_main)).getWebViewClient();
        call("PluginFinishWeb", "{}", "");
        assertTrue(other.isFinishing());
    }

    @Test
    public void shareCallImageSaveAndPay() throws Exception {
        call("PluginShareArgu", "{shareText:'门诊缴费指南', shareUrl:'" + PAGES + "guide.html'}", "");
        Dialog share = latestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // Picking the first share target closes the share dialog.
        share.findViewById(com.lanrelor.umeng.share.R.id.share_1).performClick();
        assertFalse(share.isShowing());

        call("PluginCallTelArrayArgu", "{tel:'02088888888'}", "");
        // Without CALL_PHONE the call shows a permission toast and starts nothing; once the
        // permission is granted, it starts ACTION_CALL with a tel: URI.
        assertEquals(activity.getString(R.string.interhos_permission_call), latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call("PluginCallTelArrayArgu", "{tel:'02088888888'}", "");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:02088888888", dial.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 64 KiB filled with the byte 7 is written under FileApi.folder() and fetched back as
        // /files/qr.png, so the saved copy can be compared byte for byte.
        byte[] image = new byte[64 * 1024];
        Arrays.fill(image, (byte) 7);
        Files.createDirectories(FileApi.folder());
        Files.write(FileApi.folder().resolve("qr.png"), image);
        call("PluginImageSaveArgu", "{imageUrl:'http://127.0.0.1:18080/files/qr.png'}", "");
        // Formatted with an empty argument, the success string is the toast's prefix; the rest of
        // the toast is taken as the saved file's path.
        String saved = activity.getString(com.obmerex.collect.R.string.download_success, "");
        waitUntil("the image saved", () -> latestToast().startsWith(saved));
        assertArrayEquals(image, Files.readAllBytes(new File(latestToast().substring(saved.length())).toPath()));

        call("PluginAliPayArrayArgu", "{sign:'order-1'}", "onAliPay");
        // The pay answer arrives later than the call, so the test polls until the callback URL is
        // loaded and then checks code 6001; the second pay call answers at once with -3.
        waitUntil("the Alipay answer", () -> loaded().startsWith("javascript:onAliPay("));
        assertEquals(6001, reply("onAliPay").getInt("code"));
        call("PluginWXPayArrayArgu", "{appId:'wx1', prepay_id:'p1', paySign:'s'}", "onWXPay");
        assertEquals(-3, reply("onWXPay").getInt("code"));
    }

    @Test
    public void imChatVideoAndTheLoginOnlyStartTheirFlows() throws Exception {
        call("PluginTextArrayArgu", "{phone:'13800000005', identifier:'patient05', sig:'sig-patient05', appid:'1400000001', type:'36862'}", "");
        // The push account is set from phone right away. The login completes later, so the test
        // waits until the id is set and the latest dialog is closed, and checks that no screen was
        // opened.
        assertEquals("13800000005", XGPushManager.getAccount());
        waitUntil("logged in", () -> "patient05".equals(MySelfInfo.getInstance().getId()) && !latestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        call("PluginIMLoginArrayArgu", "{v1:'patient05', v2:'张三', v3:'doctor01', v4:'王医生', v5:'3105', v6:'sig-patient05', v7:'1400000001', v8:'36862'}", "");
        // The IM login leads to the chat screen, and awaitStarted waits until that screen is
        // started.
        assertEquals(ChatActivity.class.getName(), awaitStarted("the chat").getComponent().getClassName());

        call("PluginVideoArrayArgu", "{v1:'patient05', v2:'张三', v3:'doctor01', v4:'王医生', v5:8105, v6:'sig-patient05', v7:'1400000001', v8:'36862', classid:12}", "");
        // A video call first asks for confirmation. The positive button starts AliveService and
        // later LiveActivity, which is found by idling the looper 200 ms at a time.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.interhos_dialog_mes_live)));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent[] live = new Intent[1];
        waitUntil("the call screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (live[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(LiveActivity.class.getName(), live[0].getComponent().getClassName());
    }

    @Test
    public void malformedCallsAndAnUnknownMethodAreDroppedAndThePageGoesOn() throws Exception {
        // Two broken bridge URLs: JSON cut off before its closing brace, and an invalid percent
        // escape. The client still consumes both and nothing happens.
        assertTrue(client.shouldOverrideUrlLoading(webView, "rubik-x:" + URLEncoder.encode("{\"method\":\"PluginLoadingDialogShowArrayArgu\"", "UTF-8")));
        assertTrue(client.shouldOverrideUrlLoading(webView, "rubik-x:%7B%22method%22%3A%22PluginLoadingDialogShowArrayArgu%22%7%7D"));
        // An unknown method with a callback loads no reply, so the last loaded URL is still the
        // first page.
        call("PluginNoSuchThing", "{}", "onNothing");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(latestDialog());
        assertEquals(PAGE + "&action=gohome", loaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a page of another host that the page went to calls the app in vain
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://ads.example/pay.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "rubik-x:" + URLEncoder.encode(json("PluginLoadingDialogShowArrayArgu", "{}", ""), "UTF-8")));
        assertNull(latestDialog());

        // A normal call from PAGE afterwards still shows the loading dialog, so the dropped calls
        // left the bridge working.
        call("PluginLoadingDialogShowArrayArgu", "{}", "");
        assertTrue(latestDialog().isShowing());
    }
}
