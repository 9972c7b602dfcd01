/*
 * Stand-in for the Umeng share SDK (a social sign-in and share service, not rebuilt): the
 * platforms a share can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
