// Stand-in for cn.finalteam.galleryfinal.CoreConfig (GalleryFinal, not served by any registry): a
// plain holder built by its Builder, with the one-letter names the app calls.
package cn.finalteam.galleryfinal;

import android.content.Context;

/** The picker's set-up: context, image loader, theme and functions. */
public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
    }

    /** Builds a CoreConfig. */
    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        /** Sets the function configuration. */
        public Builder a(FunctionConfig config) {
            functionConfig = config;
            return this;
        }

        /** Builds the configuration. */
        public CoreConfig a() {
            return new CoreConfig(this);
        }
    }
}
