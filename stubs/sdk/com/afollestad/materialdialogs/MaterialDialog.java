// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs is served, but it
// needs appcompat and recyclerview, which no reachable registry serves): the builder members the app
// calls, under the one-letter names it calls them by. It shows a plain dialog with title, content
// and the buttons that have a text, and reports the button chosen to its callback.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog built by Builder; a button click calls its callback, then dismisses the dialog. */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    private final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                builder.context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        addText(root, builder.title, 20);
        addText(root, builder.content, 16);
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        // Only the negative and positive buttons are built, so a NEUTRAL action never occurs here,
        // unlike the library, which also shows a neutral button.
        addButton(buttons, builder.negativeText, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, DialogAction.POSITIVE);
        root.addView(buttons);
        setContentView(root);
    }

    private void addText(LinearLayout root, CharSequence text, int sizeSp) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setPadding(0, 0, 0, sizeSp);
            root.addView(view);
        }
    }

    private void addButton(LinearLayout row, CharSequence text, DialogAction action) {
        if (!TextUtils.isEmpty(text)) {
            Button button = new Button(getContext());
            button.setText(text);
            button.setTag(action);
            button.setOnClickListener(this);
            row.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        DialogAction which = (DialogAction) view.getTag();
        SingleButtonCallback callback = which == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (callback != null) {
            callback.onClick(this, which);
        }
        // This stub always dismisses after the callback, while the library dismisses only when
        // autoDismiss is on, its default.
        dismiss();
    }

    /** Told which button was clicked. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Collects the dialog's texts and callbacks; i() shows it. */
    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        /** title */
        public Builder a(int titleRes) {
            return a(context.getText(titleRes));
        }

        /** title */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** content */
        public Builder j(int contentRes) {
            return b(context.getText(contentRes));
        }

        /** content */
        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        /** positiveText */
        public Builder s(int positiveRes) {
            return c(context.getText(positiveRes));
        }

        /** positiveText */
        public Builder c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** negativeText */
        public Builder A(int negativeRes) {
            return e(context.getText(negativeRes));
        }

        /** negativeText */
        public Builder e(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** onPositive */
        public Builder a(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** onNegative */
        public Builder b(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** show */
        public MaterialDialog i() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
