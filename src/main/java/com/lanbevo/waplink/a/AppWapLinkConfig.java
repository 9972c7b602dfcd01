package com.lanbevo.waplink.a;

import android.content.Context;

import java.io.File;

/**
 * WapLink settings of the app, set up once by init (the application): the page UI listener, the
 * home screen's class name (getTitleText), the share/push account (getShareUrl), the user's phone
 * and the folder that serves the pages' static resources.
 */
public class AppWapLinkConfig {

    private static AppWapLinkConfig instance;

    private final Context context;
    private final boolean debug;
    private final Builder builder = new Builder();
    private WebJSUIListener jsUiListener;
    private String titleText;
    private String shareUrl;
    private String phone;

    private AppWapLinkConfig(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public static void init(Context context, boolean debug) {
        instance = new AppWapLinkConfig(context.getApplicationContext(), debug);
    }

    public static AppWapLinkConfig getInstance() {
        return instance;
    }

    /** Static resources of the pages (http://static.example/...), under the app's files. */
    public static String getResourceDir() {
        return new File(instance.context.getFilesDir(), "rubikui").getAbsolutePath();
    }

    public Builder getBuilder() {
        return builder;
    }

    public WebJSUIListener getJsUiListener() {
        return jsUiListener;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** Sets the values of the config it belongs to. */
    public class Builder {

        public Builder setPhone(String phone) {
            AppWapLinkConfig.this.phone = phone;
            return this;
        }

        public AppWapLinkConfig build() {
            return AppWapLinkConfig.this;
        }
    }
}
