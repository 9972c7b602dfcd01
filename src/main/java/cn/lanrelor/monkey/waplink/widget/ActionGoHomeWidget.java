package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

/**
 * Web返回主页面
 */
public class ActionGoHomeWidget extends AbsMonkeyWidget<Activity, Fragment> {

    public ActionGoHomeWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginGoHomeArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {

        // Navigates first. The callback that follows carries no data and only tells the page the
        // call was handled.
        goHome(getContext());

        // 返回成功回调处理
        dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(monkeyMessage.getEventId(), null));

        return true;
    }

    /**
     * Moves up to the declared parent activity. Both branches finish the current activity.
     */
    public static void goHome(Activity context) {
        Intent upIntent = NavUtils.getParentActivityIntent(context);
        // A task root has nothing beneath it to return to, so it also rebuilds the parent back
        // stack.
        if (NavUtils.shouldUpRecreateTask(context, upIntent) || context.isTaskRoot()) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(context)
                    // Add all of this activity's parents to the back stack
                    .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                    .startActivities();
            context.finish();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(upIntent);
            context.finish();
        }
    }
}
