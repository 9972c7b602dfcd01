// Stand-in for bilibili boxing (not served by any registry): a picked file.
package com.bilibili.boxing.model.entity;

public abstract class BaseMedia {
    protected String path;

    protected BaseMedia(String path) {
        this.path = path;
    }
}
