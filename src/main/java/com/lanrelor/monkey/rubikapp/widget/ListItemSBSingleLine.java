/*
 * A list row that inflates a text-and-icon layout into itself and configures it from XML
 * attributes: the text and its color, an optional leading icon, and which of two divider lines is
 * shown. parseAttributes must run before initView, because initView reads the fields it fills.
 * setValue swaps the row's arrow for a value label.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

public class ListItemSBSingleLine extends FrameLayout {

    private String text;
    private boolean showImage;
    private int imageRes;
    private boolean bottomLine;
    private int textColor;

    public ListItemSBSingleLine(Context context) {
        this(context, null);
    }

    public ListItemSBSingleLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemSBSingleLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        initView();
    }

    protected void parseAttributes(AttributeSet attrs) {
        // Attributes are read by raw index (0 text color, 1 text, 2 icon resource, 3 show-icon
        // flag, 4 bottom-line flag), which must match the positions in this styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListItemSBSingleLineTextImage);
        text = a.getString(1);
        // Defaults when an attribute is absent: a patient icon, icon shown, no bottom line, and
        // the text_content color.
        imageRes = a.getResourceId(2, R.drawable.ico_user_patient);
        showImage = a.getBoolean(3, true);
        bottomLine = a.getBoolean(4, false);
        textColor = a.getColor(0, getResources().getColor(R.color.text_content));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_sb_single_line_text_image, this);
        if (showImage) {
            setImage(imageRes);
        }
        setText(text);
        setButtomLine(bottomLine);
    }

    private void setButtomLine(Boolean isBottomLine) {
        // Exactly one of the two divider views is made not gone: iv_buttom_line when true,
        // otherwise iv_line.
        if (isBottomLine) {
            ViewUtils.setGone(findViewById(R.id.iv_buttom_line), false);
        } else {
            ViewUtils.setGone(findViewById(R.id.iv_line), false);
        }

    }

    private void setText(String text) {
        ((TextView) findViewById(R.id.tv)).setTextColor(textColor);
        ((TextView) findViewById(R.id.tv)).setText(text);
    }

    private void setImage(int res) {
        // The icon is made not gone only here, so with showImage false it keeps its layout
        // visibility.
        ViewUtils.setGone(findViewById(R.id.iv), false);
        ((ImageView) findViewById(R.id.iv)).setImageResource(res);
    }

    private ImageView getImageView() {
        return (ImageView) findViewById(R.id.iv);
    }

    public void setValue(String value) {
        // Hides the arrow and shows tv_value holding the given text.
        ViewUtils.setGone(findViewById(R.id.iv_arrow), true);
        ViewUtils.setGone(findViewById(R.id.tv_value), false);
        ((TextView) findViewById(R.id.tv_value)).setText(value);
    }
}
