/*
 * Represents a text chat message made of text and emoticon face elements, backed either by a
 * TIMMessage or by a CustomerMessageModel history record holding plain chatText. Outgoing messages
 * come from a plain string or from editor text whose ImageSpans stand for emoticons. buildText
 * turns the elements back into display text. Both buildText and isMissionaryHidden check the text
 * with TextCheckUtil.findKeyModel for a keyword.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bonree.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.EmoticonUtil;
import com.lanrelor.tencent.im.utils.TextCheckUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

@Instrumented
public class TextMessage extends Message {
    /**
     * Only markChecked sets it, and nothing here clears it.
     */
    boolean checked = false;

    /**
     * Splits the editor text at each ImageSpan. Text before a span becomes a text element, the
     * span's own characters are parsed as the face index, and text after the last span becomes a
     * final text element. E.g. "ab12cd" with a span over "12" yields text "ab", face 12 and text
     * "cd". Span text that is not a number makes parseInt throw NumberFormatException.
     */
    public TextMessage(Editable editable) {
        message = new TIMMessage();
        ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
        int index = 0;
        for (ImageSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (index < start) {
                TIMTextElem textElem = new TIMTextElem();
                textElem.setText(editable.subSequence(index, start).toString());
                message.addElement(textElem);
            }

            index = end;

            TIMFaceElem faceElem = new TIMFaceElem();
            int faceIndex = Integer.parseInt(editable.subSequence(start, end).toString());
            faceElem.setIndex(faceIndex);
            // An index past the emoticon table still yields a face element, only without data, so
            // getSummary adds nothing for it.
            if (faceIndex < EmoticonUtil.emoticons.length) {
                faceElem.setData(EmoticonUtil.emoticons[faceIndex].getBytes(Charset.forName("UTF-8")));
            }
            message.addElement(faceElem);
        }
        if (index < editable.length()){
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(editable.subSequence(index, editable.length()).toString());
            message.addElement(textElem);
        }
    }


    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CustomerMessageModel model) {
        this.setModel(model);
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        message.addElement(e);
    }

    @Override
    public void save() {

    }

    /**
     * History records show chatText as is; TIM messages go through buildText for emoticons and
     * keyword colouring.
     */
    public void display(Context context, TextView textView) {
        if (hasModel())
            textView.setText(getPlainText(context));
        else
            textView.setText(buildText(context));
    }

    private String getPlainText(Context context) {
        return getModel().chatText;
    }

    /** True unless the text is a doctor's-advice reminder. */
    public boolean isMissionaryHidden() {
        return TextCheckUtil.findKeyModel(hasModel() ? getModel().chatText : getSummary()) == null;
    }

    public boolean isChecked() {
        return checked;
    }

    public void markChecked() {
        checked = true;
    }

    public CharSequence buildText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean hasText = false;
        // After each element, while no text element has been seen yet, a space is appended; e.g.
        // face index 3 followed by text "hi" gives "3 hi".
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    builder.append(((TIMTextElem) message.getElement(i)).getText());
                    hasText = true;
                    break;
                case Face:
                    TIMFaceElem elem1 = (TIMFaceElem) message.getElement(i);
                    int length = builder.length();
                    try {
                        // The face's index digits are written into the text, and an ImageSpan of
                        // the asset GIF, scaled twofold, covers exactly those digits. An
                        // IOException only prints a stack trace and leaves that face out.
                        InputStream is = context.getAssets().open(String.format("emoticon/%d.gif", elem1.getIndex()));
                        if (is == null)
                            continue;
                        Bitmap bmp = BitmapFactoryInstrumentation.decodeStream(is);
                        Matrix m = new Matrix();
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        m.postScale(2, 2);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
                        ImageSpan span = new ImageSpan(context, bmp, 1);
                        builder.append(String.valueOf(elem1.getIndex()));
                        builder.setSpan(span, length, length + digitCount(elem1.getIndex()), 33);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            if (!hasText)
                builder.append(" ");
        }

        CharSequence charSequence = null;
        TextCheckUtil.TextKeyModel keyModel = TextCheckUtil.findKeyModel(builder.toString());
        // The keyword colour covers keyword-length characters ending two characters before the
        // end, e.g. 20 characters and a 4-character keyword colour positions 14 to 18.
        if (keyModel != null){
            int count = builder.toString().length();
            SpannableString spannableString = new SpannableString(builder.toString());
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), count-keyModel.keyword.length()-2, count-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = spannableString;
        }
        else {
            charSequence = builder.toString();
        }
        return charSequence;
    }

    /**
     * Number of decimal digits in i, e.g. 12 gives 2; a negative value also counts its minus sign.
     */
    private int digitCount(int i){
        int count = 0;
        String text = String.valueOf(i);
        count = text.length();
        return count;
    }

    /**
     * Joins text elements and the UTF-8 decoded data of face elements, skipping faces with no
     * data; it reads only the TIMMessage.
     */
    @Override
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    builder.append(((TIMTextElem) message.getElement(i)).getText());
                    break;
                case Face:
                    byte[] buff = ((TIMFaceElem) message.getElement(i)).getData();
                    if (buff != null) {
                        builder.append(new String(buff, Charset.forName("UTF-8")));
                    }
                    break;
            }
        }
        return builder.toString();
    }
}
