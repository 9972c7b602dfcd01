/*
 * Stand-in for the Umeng share SDK (not rebuilt): what one share posts.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String title;
    public final String text;
    public final String url;
    public final int iconRes;

    public SocializeEntity(String title, String text, String url, int iconRes) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.iconRes = iconRes;
    }
}
