// Stand-in for bilibili boxing (not served by any registry): the picker's configuration in use.
// a() is the instance, a(config) sets it.
package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

public class BoxingManager {
    private static final BoxingManager instance = new BoxingManager();
    private BoxingConfig config;

    public static BoxingManager a() {
        return instance;
    }

    public void a(BoxingConfig config) {
        this.config = config;
    }

    public BoxingConfig getConfig() {
        return config;
    }
}
