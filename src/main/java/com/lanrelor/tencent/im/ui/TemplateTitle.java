/*
 * Inflates layout_template_title into itself and wires the back button. The action text stays
 * hidden until setMoreTextContext shows it. Its checked flag is kept in a field and mirrored on
 * the view's selected state.
 */
package com.lanrelor.tencent.im.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;

/**
 * 标题栏: a back button (title_back), the title and an optional action text (txt_more) that can be
 * checked. Back closes the screen unless a listener is set.
 */
public class TemplateTitle extends RelativeLayout {

    private final View back;
    private final TextView title;
    private final TextView more;
    private boolean moreChecked;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_template_title, this);
        back = findViewById(R.id.title_back);
        title = (TextView) findViewById(R.id.title_text);
        more = (TextView) findViewById(R.id.txt_more);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default, Back finishes the screen only when the view's context is an
                // Activity. setBackListener replaces this listener outright.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** Shows the action text. */
    public void setMoreTextContext(int resId) {
        more.setText(resId);
        more.setVisibility(VISIBLE);
    }

    public void setMoreTextAction(OnClickListener listener) {
        more.setOnClickListener(listener);
    }

    public boolean isMoreChecked() {
        return moreChecked;
    }

    public void setMoreChecked(boolean checked) {
        moreChecked = checked;
        // The selected state lets a selector on the text show the checked look. Nothing here flips
        // it on click, so the caller's action must call setMoreChecked itself.
        more.setSelected(checked);
    }
}
