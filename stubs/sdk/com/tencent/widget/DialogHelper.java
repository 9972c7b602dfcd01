// Stand-in for com.tencent.widget.DialogHelper (a small Tencent UI library, not served by any
// registry): the loading dialog, a turning RotateLoading over a line of text on a dark panel,
// which the back key can't close; its text is "加载中…" or the one given.
package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogHelper {

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, "加载中…");
    }

    public static Dialog loadingDialog(Context context, int textId) {
        return loadingDialog(context, context.getString(textId));
    }

    private static Dialog loadingDialog(Context context, String message) {
        int unit = Math.round(context.getResources().getDisplayMetrics().density * 8);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(3 * unit, 3 * unit, 3 * unit, 2 * unit);
        panel.setBackgroundColor(0xCC000000);
        final RotateLoading loading = new RotateLoading(context);
        panel.addView(loading, new LinearLayout.LayoutParams(6 * unit, 6 * unit));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, unit, 0, 0);
        panel.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(d -> loading.start());
        dialog.setOnDismissListener(d -> loading.stop());
        return dialog;
    }
}
