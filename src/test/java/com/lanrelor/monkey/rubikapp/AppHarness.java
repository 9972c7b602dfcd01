package com.lanrelor.monkey.rubikapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.server.ApiServer;
import com.tencent.qcloud.sdk.ManagerConstant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app against the stand-in API server, for the tests and the start command.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /**
     * Starts the stand-in server on the port of http_path (RubikApplication has set the HTTP
     * client up for it). The hospital picker's vcProjects URL (a setting of UserConfig) and the
     * chat's history service (ManagerConstant.URL) are pointed at the same server.
     */
    public static ApiServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = app.getString(R.string.http_path);
        ApiServer server = ApiServer.startFor(url);
        // Replacing ApiServer.PATH keeps the scheme, host and port of http_path. If http_path does
        // not contain PATH, replace() leaves the URL unchanged.
        UserConfig.vcProjectsUrl = url.replace(ApiServer.PATH, "/unauth/vcProjects?label=APP");
        // With PATH removed this is the server's root.
        ManagerConstant.URL = url.replace(ApiServer.PATH, "");
        return server;
    }

    /**
     * Runs the main looper until the condition holds; requests run on real threads meanwhile.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // A 15-second cap per wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idle before each check so main-thread callbacks of finished requests have run. The
            // condition is checked once more before the deadline is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Sleeping gives the request threads time to finish and post their results.
            Thread.sleep(20);
        }
    }

    /**
     * The text of the latest toast, whether Toaster showed it in its own view or not; null if none.
     */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without its own view holds plain text. A Toaster toast keeps its text in
        // tv_message.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(com.lanbevo.lanrelor.httpclient.R.id.tv_message)).getText().toString();
    }

    /**
     * The image captcha dialog while it shows, or null.
     */
    public static Dialog imageCodeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list keeps dismissed dialogs, so filter on isShowing(). The keypad
            // grid marks the captcha dialog.
            if (dialog.isShowing() && dialog.findViewById(R.id.gv_keybord) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Types a code on the keypad of the image captcha dialog.
     */
    public static void typeImageCode(String code) {
        // The captcha dialog must be showing, or this throws.
        GridView keys = (GridView) imageCodeDialog().findViewById(R.id.gv_keybord);
        for (char digit : code.toCharArray()) {
            // Keypad positions: '1' is 0, '9' is 8, and '0' is 10. Only digits map to keys.
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }

    /**
     * The shown text view under root with exactly this text, or null.
     */
    public static TextView viewWithText(View root, String text) {
        // Hidden subtrees are skipped, so text in a hidden pane or gone view is never found.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the text under root, then taps the view that shows it: the nearest one up from the
     * text view that has a click listener (the row).
     */
    public static void tap(View root, String text) throws Exception {
        waitUntil(text, () -> viewWithText(root, text) != null);
        View view = viewWithText(root, text);
        // Some ancestor must have a click listener. Otherwise the climb runs off the view tree and
        // fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The texts of the shown text views under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are skipped, so lists hold only visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
