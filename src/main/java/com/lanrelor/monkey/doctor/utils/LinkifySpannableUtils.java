package com.lanrelor.monkey.doctor.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web addresses, e-mail addresses and phone numbers in a text view's text clickable,
 * keeping the links the text already has (e.g. the &lt;a&gt; tags of HTML shown with Html.fromHtml),
 * which Linkify alone would drop.
 */
public class LinkifySpannableUtils {

    private static LinkifySpannableUtils instance;

    private LinkifySpannableUtils() {
    }

    /**
     * Holds no state; every call works only on the given view.
     */
    public static synchronized LinkifySpannableUtils getInstance() {
        if (instance == null) {
            instance = new LinkifySpannableUtils();
        }
        return instance;
    }

    public void addLinks(Context context, TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        URLSpan[] kept = text.getSpans(0, text.length(), URLSpan.class);
        // Positions are saved first because Linkify.addLinks drops the URLSpans already in the
        // text.
        int[] starts = new int[kept.length];
        int[] ends = new int[kept.length];
        for (int i = 0; i < kept.length; i++) {
            starts[i] = text.getSpanStart(kept[i]);
            ends[i] = text.getSpanEnd(kept[i]);
        }
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // The links found by Linkify give way to the kept ones they overlap.
        for (int i = 0; i < kept.length; i++) {
            // getSpans returns every link touching the range, so a link that only partly overlaps
            // is removed whole.
            for (URLSpan found : text.getSpans(starts[i], ends[i], URLSpan.class)) {
                text.removeSpan(found);
            }
            text.setSpan(kept[i], starts[i], ends[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without the movement method, the links are drawn but taps do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
