package com.lanrelor.tencent.im.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.model.DoctorExtModel;

/**
 * 医生信息栏: the doctor header of the chat screen (name, title and department, and a part with the
 * doctor's introduction that folds away) and the state of the consultation. Service status 0 means
 * the service has ended: the chat is then history, without the header and with a comment footer.
 * Without a doctor model the service is open and no header shows.
 */
public class CustomerDoctorTitle {

    public interface CustomerTitleListener {
        void onServiceClosed();
    }

    private final Activity activity;
    private final DoctorExtModel model;
    private final View header;
    private final View info;
    /**
     * 1 (open) is kept when there is no model.
     */
    private int serviceStatus = 1;
    private CommentView commentView;
    private CustomerTitleListener listener;

    public CustomerDoctorTitle(Activity activity, DoctorExtModel model) {
        this.activity = activity;
        this.model = model;
        header = activity.findViewById(R.id.doctor_header);
        info = activity.findViewById(R.id.doctor_info);
        if (model != null) {
            serviceStatus = model.serviceStatus;
            ((TextView) activity.findViewById(R.id.doctor_name)).setText(model.name);
            ((TextView) activity.findViewById(R.id.doctor_desc)).setText(model.title + " " + model.department);
            ((TextView) activity.findViewById(R.id.doctor_intro)).setText(model.intro);
        }
        // Header and info show only for a model whose service is still open.
        boolean shown = model != null && !isHistoryMode();
        header.setVisibility(shown ? View.VISIBLE : View.GONE);
        info.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The footer exists only for an ended service with a model. Otherwise getCommentView
        // returns null until closeService.
        if (model != null && isHistoryMode()) {
            commentView = new CommentView(activity);
        }
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public boolean isHistoryMode() {
        return serviceStatus == 0;
    }

    /** The doctor's advice page, or null when the doctor gives none. */
    public String getMissionaryUrl() {
        // An empty URL counts as no advice page.
        return model == null || model.missionaryUrl == null || model.missionaryUrl.isEmpty() ? null : model.missionaryUrl;
    }

    public CommentView getCommentView() {
        return commentView;
    }

    public boolean isHeaderShown() {
        return header.getVisibility() == View.VISIBLE;
    }

    public CustomerDoctorTitle setHeaderShown(boolean shown, boolean animated) {
        show(header, shown, animated);
        return this;
    }

    public boolean isInfoShown() {
        return info.getVisibility() == View.VISIBLE;
    }

    public CustomerDoctorTitle setInfoShown(boolean shown, boolean animated) {
        show(info, shown, animated);
        return this;
    }

    private void show(View view, boolean shown, boolean animated) {
        // Fades only when the visibility really changes, so repeated calls do not replay the
        // animation.
        if (animated && shown != (view.getVisibility() == View.VISIBLE)) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setCustomerTitleListener(CustomerTitleListener listener) {
        this.listener = listener;
    }

    /** Ends the service: the chat becomes history and the listener is told. */
    public void closeService() {
        // Status 0 makes isHistoryMode true.
        serviceStatus = 0;
        header.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        // The footer is created at most once, and never without a model.
        if (model != null && commentView == null) {
            commentView = new CommentView(activity);
        }
        // The listener is told last, so it already sees the closed state and the footer. Without a
        // model it is still told.
        if (listener != null) {
            listener.onServiceClosed();
        }
    }

    /**
     * Does not change the status. After release, closeService no longer notifies anyone.
     */
    public void release() {
        header.clearAnimation();
        info.clearAnimation();
        listener = null;
    }
}
