/*
 * Declares a single callback that takes the request code, result code and result Intent and
 * returns a boolean.
 */
package com.lanrelor.monkey.hybird;

import android.content.Intent;

import proguard.annotation.Keep;

@Keep
public interface OnActivityResultListener {
    /**
     * 用于处理onActivityResult相关操作
     */
    boolean process(int requestCode, int resultCode, Intent data);
}
