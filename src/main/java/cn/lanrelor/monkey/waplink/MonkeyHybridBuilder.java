package cn.lanrelor.monkey.waplink;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a page in MonkeyWebActivity, with the widgets named here beside the built-in ones.
 */
public class MonkeyHybridBuilder {
    /**
     * Intent extra keys; MonkeyWebActivity reads the url and the widget names back under these.
     */
    static final String URL = "url";
    static final String WIDGETS = "widgets";

    private final Context context;
    /**
     * Null unless setWidgets was called, and then only the built-in widgets are added.
     */
    private String[] widgets;

    private MonkeyHybridBuilder(Context context) {
        this.context = context;
    }

    public static MonkeyHybridBuilder with(Context context) {
        return new MonkeyHybridBuilder(context);
    }

    /**
     * @param widgetClassNames widget classes with a (MonkeyWebActivity) constructor
     */
    public MonkeyHybridBuilder setWidgets(String[] widgetClassNames) {
        this.widgets = widgetClassNames;
        return this;
    }

    /**
     * Starts with no flags, so call it with an activity context; elsewhere use buildIntent with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void open(String url) {
        context.startActivity(buildIntent(url, 0));
    }

    /**
     * @param flags intent flags, e.g. FLAG_ACTIVITY_NEW_TASK when started from outside an activity
     */
    public Intent buildIntent(String url, int flags) {
        return new Intent(context, MonkeyWebActivity.class).putExtra(URL, url).putExtra(WIDGETS, widgets).addFlags(flags);
    }
}
