package com.lanrelor.tencent.im.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrelor.tencent.im.R;

/**
 * 评价栏: the footer under a consultation whose service has ended.
 */
public class CommentView {

    private final View view;

    public CommentView(Context context) {
        // Inflated without a parent, so the caller must attach the view; attributes of the root's
        // layout are not applied until then.
        view = LayoutInflater.from(context).inflate(R.layout.layout_chat_comment, null);
    }

    public View getView() {
        return view;
    }
}
