// Stand-in for com.kaopiz.kprogresshud.KProgressHUD (not served by any registry): the members the
// app calls, under the one-letter names it calls them by. It shows a dialog with a spinner and an
// optional label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner in a dialog: a(context) creates it, a() shows it, c() dismisses it. */
public class KProgressHUD {

    /** The look of the indicator; the spinner is the one kind there is. */
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setVisibility(View.GONE);
        box.addView(label);
        dialog.setContentView(box);
    }

    /** create */
    public static KProgressHUD a(Context context) {
        return new KProgressHUD(context);
    }

    /** setStyle */
    public KProgressHUD a(Style style) {
        // The style is ignored here; KProgressHUD itself swaps in the indicator view that matches
        // the style given.
        return this;
    }

    /** setLabel */
    public KProgressHUD a(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** setCancellable */
    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** show */
    public KProgressHUD a() {
        dialog.show();
        return this;
    }

    /** dismiss */
    public void c() {
        dialog.dismiss();
    }
}
