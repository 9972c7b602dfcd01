/*
 * Bridge handler that shows a single-button notice dialog and reports back to the page once that
 * button is pressed. The title, content and button label come from the message, and a string
 * resource replaces an empty title. The callback reuses the event id captured when the dialog
 * opened.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;
import cn.lanrelor.monkey.waplink.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.HashMap;
import java.util.Map;

public class DialogTipWidget extends AbsMonkeyWidget<Activity,Fragment> {

    public DialogTipWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginAlertDialogConfirmShowArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        showTip(getContext(), monkeyMessage);
        return true;
    }

    private void showTip(Context context, MonkeyMessage monkeyMessage) {
        String title = monkeyMessage.optString("title");
        // When WebViewUtils.isEmpty finds no title, the default title is loaded from resources
        // through the host context.
        if(WebViewUtils.isEmpty(title)) {
            title = getContext().getString(R.string.waplink_tip_dialog_title);
        }
        String content = monkeyMessage.optString("content");
        String button = monkeyMessage.optString("button");
        // Final so the button handler can send its callback after this method has returned.
        final int eventId = monkeyMessage.getEventId();
        new MaterialDialog.Builder(context)
                .a(title)
                .b(content)
                .c(button)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<String, Object> data = new HashMap<String, Object>();
                        // With a single registered button handler, alert_status is always true;
                        // "R" is the string "200".
                        data.put("R", "200");
                        data.put("alert_status", true);
                        dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, data));
                    }
                })
                .i();
    }
}
