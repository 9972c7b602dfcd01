/*
 * A loading dialog using the DialogLoading style that ignores touches outside it. Its message
 * resource is applied only in onCreate, which runs when the dialog is first shown, so setTextResId
 * must be called before that first show to take effect.
 */
package com.lanbevo.lanrelor.httpclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanbevo.lanrelor.httpclient.R;

public class LoadingDialog extends Dialog {

    private int textResId;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogLoading);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setTextResId(int textResId) {
        this.textResId = textResId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_text);
        messageView = (TextView) findViewById(R.id.tv_dialog_loading);
        // A resource id of zero leaves the layout's own text in place.
        if (textResId != 0) {
            messageView.setText(textResId);
        }
    }
}
