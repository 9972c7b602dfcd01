/*
 * Bridge handler that tells the host activity whether the web view is on the first entry of its
 * history. It passes 0 for the first entry and 1 for any later one, and notifies only when the
 * index has changed since the last message. Nothing is sent back to the page.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.support.v4.app.Fragment;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

public class PageIndexWidget extends AbsMonkeyWidget<MonkeyWebActivity, Fragment> {
    public PageIndexWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    public static final String PAGE_INDEX = "pageIndex";

    /**
     * Starts at -1 so the first message with a non-negative index always notifies the host.
     */
    private int lastIndex = -1;

    @Override
    public String funName() {
        return PAGE_INDEX;
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        // 当前历史索引变化时通知宿主页面是否处于首页
        int currentIndex = monkeyWebViewCore.copyBackForwardList().getCurrentIndex();
        // For example, indices 0, 0, 2, 3 give host calls 0, then 1, then 1; the repeated 0 is
        // skipped, and 3 still notifies because the index changed.
        if (currentIndex != lastIndex) {
            lastIndex = currentIndex;
            if (lastIndex == 0) {
                hostActivity.onPageIndexChanged(0);
            } else {
                hostActivity.onPageIndexChanged(1);
            }
        }
        return true;
    }

    @Override
    public void dealCallBack(String jsonData) {
        // 不向页面回调
    }
}
