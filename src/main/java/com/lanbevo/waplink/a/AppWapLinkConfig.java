package com.lanbevo.waplink.a;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * WapLink settings of the app, set up once by init (the application): the page UI listener (none
 * handed in: the pages get the bridge's own dialogs), the home screen's class name (getTitleText:
 * the app's launcher), the push account (getShareUrl: the phone the page's login set) and the
 * folder that serves the pages' static resources.
 */
public class AppWapLinkConfig {

    /**
     * Null until init runs, so getInstance and getResourceDir must not be called before it.
     */
    private static AppWapLinkConfig instance;

    private final Context context;
    private final Builder builder = new Builder();
    private String phone;

    private AppWapLinkConfig(Context context) {
        this.context = context;
    }

    /** debug is not used. */
    public static void init(Context context, boolean debug) {
        // The application context is kept so that this static instance holds no activity alive.
        instance = new AppWapLinkConfig(context.getApplicationContext());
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

    /** None is handed in, so the pages get the bridge's own dialogs. */
    public WebJSUIListener getJsUiListener() {
        return null;
    }

    /** The class name of the app's home screen: its launcher activity. */
    public String getTitleText() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package has no launcher activity.
        return launcher == null ? null : launcher.getComponent().getClassName();
    }

    /** The XG push account: the phone set by the page's login. */
    public String getShareUrl() {
        return phone;
    }

    /** Sets the values of the config it belongs to. */
    public class Builder {

        public Builder setPhone(String phone) {
            AppWapLinkConfig.this.phone = phone;
            return this;
        }

        /**
         * Returns the same config, not a copy, so setPhone takes effect at once, even without
         * build.
         */
        public AppWapLinkConfig build() {
            return AppWapLinkConfig.this;
        }
    }
}
