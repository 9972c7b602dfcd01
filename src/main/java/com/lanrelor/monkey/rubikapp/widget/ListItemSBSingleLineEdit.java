/*
 * A single-line input row that inflates an EditText layout into itself and sets its hint and an
 * optional tip icon from XML attributes. The constructor reads the attributes, then looks up the
 * views, then applies the values; updateViews needs both the fields and the views, so this order
 * matters. Callers read or watch the text through getEditText and getEditValue.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

public class ListItemSBSingleLineEdit extends FrameLayout {

    private EditText editText;
    private ImageView tipView;
    private View lineView;

    private Drawable tipDrawable;
    private boolean showTip;
    private String hint;

    public ListItemSBSingleLineEdit(Context context) {
        this(context, null);
    }

    public ListItemSBSingleLineEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemSBSingleLineEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        initViews();
        updateViews();

    }

    private void updateViews() {
        editText.setHint(hint);
        tipView.setImageDrawable(tipDrawable);
        // With showTip false the tip view is gone.
        ViewUtils.setGone(tipView, !showTip);
    }

    protected void parseAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListItemSBSingleLineEdit);
        // Indexes 0 to 2 are the tip drawable, hint and show-tip flag; showTip defaults to true,
        // and a missing drawable or hint leaves null.
        tipDrawable = a.getDrawable(0);
        hint = a.getString(1);
        showTip = a.getBoolean(2, true);
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_sb_single_line_edit, this);
        editText = (EditText) v.findViewById(R.id.edtv_content);
        lineView = findViewById(R.id.view_line);
        tipView = (ImageView) findViewById(R.id.iv_tip);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditValue() {
        return editText.getText().toString();
    }

    public ImageView getImageView() {
        return tipView;
    }
}
