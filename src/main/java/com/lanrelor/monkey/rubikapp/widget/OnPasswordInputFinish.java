/*
 * Callbacks from ImageCodeView: code complete, reload requested, close requested.
 */
package com.lanrelor.monkey.rubikapp.widget;

public interface OnPasswordInputFinish {
    void onInputFinished();

    void onReload();

    void onClose();
}
