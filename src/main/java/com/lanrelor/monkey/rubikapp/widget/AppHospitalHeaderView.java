/*
 * Binds an activity's header bar, found by id in the activity's current content, and exposes
 * chainable setters for its title, left back button and right-hand slot. The right slot holds
 * either a text label or an icon button, and the text setters and switchRightContent show one and
 * hide the other. The activity must already have set a content view containing these ids, because
 * every setter dereferences the looked-up views.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

public class AppHospitalHeaderView {

    /**
     * Kept so the left button's click handler can finish this activity.
     */
    private final Activity activity;

    private LinearLayout headerLayout;
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightText;
    private ImageButton rightButton;

    public AppHospitalHeaderView(Activity act) {
        activity = act;
        initViews(act);
    }

    private void initViews(Activity activity) {
        headerLayout = (LinearLayout) activity.findViewById(R.id.llyt_header);
        leftButton = (ImageButton) activity.findViewById(R.id.ibtn_left_small);
        titleView = (TextView) activity.findViewById(R.id.header_title);
        rightButton = (ImageButton) activity.findViewById(R.id.ibtn_right_small);
        rightText = (TextView) activity.findViewById(R.id.tv_right);

        // The left button is forced visible and always finishes the activity; callers can hide it
        // later with setLeftInvisible.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the crash-trail agent before finishing the activity.
                CrashTrail.getInstance().onClickEventEnter(v, AppHospitalHeaderView.class);
                AppHospitalHeaderView.this.activity.finish();
            }
        });
    }

    public AppHospitalHeaderView setTitle(int res) {
        titleView.setText(res);
        return this;
    }

    public AppHospitalHeaderView setTitle(CharSequence value) {
        titleView.setText(value);
        return this;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. setTitle(...).setLeftInvisible(true).
     */
    public AppHospitalHeaderView setLeftInvisible(boolean invisible) {
        ViewUtils.setInvisible(leftButton, invisible);
        return this;
    }

    public AppHospitalHeaderView setRightInvisible(boolean invisible) {
        ViewUtils.setInvisible(rightButton, invisible);
        return this;
    }

    /**
     * Shows the label and passes the icon button to setInvisible rather than setGone, unlike the
     * String overload below.
     */
    public AppHospitalHeaderView setRightText(int res) {
        rightText.setText(res);
        ViewUtils.setGone(rightText, false);
        ViewUtils.setInvisible(rightButton, true);
        return this;
    }

    public AppHospitalHeaderView setRightText(String text) {
        rightText.setText(text);
        ViewUtils.setGone(rightText, false);
        ViewUtils.setGone(rightButton, true);
        return this;
    }

    /**
     * true shows the text label and hides the icon button; false reverses both.
     */
    public AppHospitalHeaderView switchRightContent(boolean text) {
        ViewUtils.setGone(rightText, !text);
        ViewUtils.setInvisible(rightButton, text);
        return this;
    }

    /**
     * Only the text label gets the listener; no listener is set on the right icon button here.
     */
    public AppHospitalHeaderView setRightClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }
}
