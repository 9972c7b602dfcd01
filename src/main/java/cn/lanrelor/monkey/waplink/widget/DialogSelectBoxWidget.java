/*
 * Bridge handler that shows a two-button choice dialog and tells the page which button was
 * pressed. The title, content and two button labels are read from the message. Each button's
 * handler sends a callback for the event id captured when the dialog opened, with "alert_status"
 * true for one button and false for the other.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.Map;

public class DialogSelectBoxWidget extends AbsMonkeyWidget<Activity, Fragment>  {


    public DialogSelectBoxWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginAlertDialogSelectBoxShowArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        showSelectBox(getContext(), monkeyMessage);
        return true;
    }

    private void showSelectBox(Context context, MonkeyMessage monkeyMessage) {
        // None of these four fields gets a default here, unlike the title in the tip dialog.
        String title = monkeyMessage.optString("title");
        String content = monkeyMessage.optString("content");
        String leftButton = monkeyMessage.optString("left_button");
        String rightButton = monkeyMessage.optString("right_button");
        // Final so the button handlers, which run after this method returns, can still answer the
        // page's original request.
        final int eventId = monkeyMessage.getEventId();
        new MaterialDialog.Builder(context)
                .a(title)
                .b(content)
                .c(leftButton)
                .e(rightButton)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<String, Object> data = new ArrayMap<String, Object>();
                        // "R" goes out as the integer 200 here, not the string "200" that the
                        // other widgets in this package send.
                        data.put("R", 200);
                        data.put("alert_status", true);
                        dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, data));
                    }
                })
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<String, Object> data = new ArrayMap<String, Object>();
                        data.put("R", 200);
                        // False marks the other button, so the page can tell the two choices apart
                        // by this flag alone.
                        data.put("alert_status", false);
                        dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, data));
                    }
                })
                .i();
    }
}
