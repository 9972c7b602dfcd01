package com.lanrelor.tencent.im.utils;

import android.content.res.Resources;

import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;

/**
 * 文本检查: finds the words that end a consultation, and the doctor's-advice reminders (the text
 * chat_remind_send_tip_1 makes of an advice item) with the page that tells more.
 */
public class TextCheckUtil {

    /** An advice item: its title, a line about it, its page, and the item text in the reminder. */
    public static class TextKeyModel {
        public String title;
        public String desc;
        public String url;
        public String keyword;
    }

    /**
     * Resources come from the application context, so the arrays are read again on every call and
     * follow the app's current locale.
     */
    private static Resources resources() {
        return IMContextControl.getAppContext().getResources();
    }

    /** True when the text holds one of the words that close the service. */
    public static boolean containsCloseTip(String text) {
        // The match is a case-sensitive substring test, so one close word anywhere in the text is
        // enough. A null text throws NullPointerException.
        for (String word : resources().getStringArray(R.array.chat_close_keywords)) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The advice item the text reminds of (it ends with that item's reminder), or null. */
    public static TextKeyModel findKeyModel(String text) {
        Resources res = resources();
        String[] items = res.getStringArray(R.array.missionary_items);
        for (int i = 0; i < items.length; i++) {
            // Each reminder is chat_remind_send_tip_1 formatted with one item, and the first item
            // whose reminder ends the text wins.
            if (text.endsWith(res.getString(R.string.chat_remind_send_tip_1, items[i]))) {
                TextKeyModel model = new TextKeyModel();
                // The keyword and the title are both the item text itself.
                model.keyword = items[i];
                model.title = items[i];
                // missionary_descs and missionary_urls are read at the same index as
                // missionary_items, so the three arrays must keep one order and be at least as
                // long.
                model.desc = res.getStringArray(R.array.missionary_descs)[i];
                model.url = res.getStringArray(R.array.missionary_urls)[i];
                return model;
            }
        }
        return null;
    }
}
