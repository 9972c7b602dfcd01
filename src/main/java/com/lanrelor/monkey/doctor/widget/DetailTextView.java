/*
 * A LinearLayout inflated from layout_detail_text that shows HTML text with links and, when the
 * text runs past three lines, a toggle between a three-line ellipsized view and the full text.
 * setValue sets the text, then waits for one global layout pass to learn the real line count.
 * expand and collapse each install a click listener on the toggle that calls the other, so the
 * toggle alternates with each tap.
 */
package com.lanrelor.monkey.doctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.monkey.doctor.R;
import com.lanrelor.monkey.doctor.utils.LinkifySpannableUtils;
import com.lanrelor.monkey.doctor.utils.ViewUtils;

/**
 * 可展开/收起的详情文本控件
 */
public class DetailTextView extends LinearLayout {

    private TextView descView;

    private LinearLayout openLayout;

    private TextView openText;

    private ImageView openIcon;

    public DetailTextView(Context context) {
        this(context, null);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setValue(final Context context, String value) {
        // value is parsed as HTML before links are added, so the markup becomes spans.
        descView.setText(Html.fromHtml(value));
        LinkifySpannableUtils.getInstance().addLinks(context, descView);
        // getLineCount is only meaningful after layout, so the check is deferred to the next
        // global layout pass; the listener then removes itself so later passes, including those
        // caused by collapse, do not rerun it.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                int lineCount = descView.getLineCount();

                // One to three lines fit, so the toggle is hidden; four or more start collapsed.
                // With zero lines nothing changes.
                if (lineCount < 4 && lineCount > 0) {
                    ViewUtils.setGoneState(openLayout, true);
                } else if (lineCount > 3) {
                    collapse(context);
                }

                // 避免高度监听器重复调用
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void expand(final Context context) {
        // Undoes the three-line limit that collapse set, and clearing ellipsize shows the full
        // text.
        descView.setSingleLine(false);// 高度自适应
        descView.setEllipsize(null);// 取消用省略号代替
        ViewUtils.setGoneState(openLayout, false);// 显示
        // The icon is selected while expanded and unselected while collapsed.
        openIcon.setSelected(true);
        openText.setText("收起");
        LinkifySpannableUtils.getInstance().addLinks(context, descView);
        // Replaces the previous listener, so the next tap collapses again.
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DetailTextView.class);
                collapse(context);
            }
        });

    }

    private void collapse(final Context context) {
        // Exactly three lines, with the overflow cut off by an ellipsis at the end.
        descView.setLines(3);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        ViewUtils.setGoneState(openLayout, false);
        openIcon.setSelected(false);
        openText.setText("展开");
        LinkifySpannableUtils.getInstance().addLinks(context, descView);
        openLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DetailTextView.class);
                expand(context);
            }
        });

    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // lookups search its own children; this runs in the constructor, before any setValue.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_text, this);
        descView = (TextView) view.findViewById(R.id.desc);
        openLayout = (LinearLayout) view.findViewById(R.id.llyt_open);
        openText = (TextView) view.findViewById(R.id.tv_open);
        openIcon = (ImageView) view.findViewById(R.id.iv_open);

    }
}
