/*
 * Ties a group of EditTexts to a button and a text view so that both are enabled only when every
 * field has text. Each added field gets a watcher that strips spaces as they are typed and keeps
 * the caret at the end. After every change the watcher updates the button and the text view and
 * calls the optional listener. With requireAll set to false, both stay disabled whatever the
 * input.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class TextWatcherUtils {

    public interface OnTextWatcherListener {
        void onInputChanged();
    }

    /**
     * Boxed Boolean: passing null to setRequireAll makes the unboxing check in the update methods
     * throw.
     */
    private Boolean requireAll = true;
    private OnTextWatcherListener onTextWatcherListener;

    public TextWatcherUtils() {
    }

    public TextWatcherUtils(OnTextWatcherListener onTextWatcherListener) {
        this.onTextWatcherListener = onTextWatcherListener;
    }

    private ArrayList<EditText> editTexts = new ArrayList<>();
    private Button button;
    private TextView textView;

    public TextWatcherUtils setRequireAll(Boolean requireAll) {
        this.requireAll = requireAll;
        return this;
    }

    /**
     * Register fields before typing starts; a field added later is only checked on the next change
     * to any field.
     */
    public TextWatcherUtils addEditText(EditText et) {
        if (et == null) {
            throw new NullPointerException("EditText is null");
        }
        editTexts.add(et);
        // Each field gets its own watcher instance, which is tied to that field.
        et.addTextChangedListener(new TextWatcherSpaceUtils(et));
        return this;
    }

    /**
     * 设置按钮样式
     */
    public TextWatcherUtils setButton(Button button) {
        this.button = button;
        return this;
    }

    /**
     * 设置textview背景样式
     */
    public TextWatcherUtils setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public void updateButtonState() {
        // Without a button or any fields this is a no-op, so the button keeps its current state.
        if (button == null || editTexts.isEmpty()) {
            return;
        }
        boolean enable = true;
        for (EditText et : editTexts) {
            //if any editText isEmpty , break
            if (TextUtils.isEmpty(et.getText())) {
                enable = false;
                break;
            }
        }
        //if not requireAll, the button stays disabled
        if (!requireAll) {
            enable = false;
        }
        button.setEnabled(enable);
    }


    public void updateTextViewState() {
        // Same rule as updateButtonState, applied to the optional text view.
        if (textView == null || editTexts.isEmpty()) {
            return;
        }
        boolean enable = true;
        for (EditText et : editTexts) {
            //if any editText isEmpty , break
            if (TextUtils.isEmpty(et.getText())) {
                enable = false;
                break;
            }
        }
        //if not requireAll, the text view stays disabled
        if (!requireAll) {
            enable = false;
        }
        textView.setEnabled(enable);
    }

    public class TextWatcherSpaceUtils implements TextWatcher {
        public EditText editText;

        public TextWatcherSpaceUtils(EditText editText) {
            this.editText = editText;
        }

        /**
         * 输入框输入之前的回调
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * 输入框内容改变的回调，去除输入中的空格
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s, so the check sees the current full text.
            String newStr = editText.getText().toString();
            String oldStr = newStr.replace(" ", "");

            if (!newStr.equals(oldStr)) {
                // setText fires onTextChanged again. The second pass finds no spaces and does not
                // call setText, so the recursion stops after one level.
                editText.setText(oldStr);
            }

            // The caret moves to the end on every change, including edits made in the middle of
            // the text.
            editText.setSelection(editText.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the extra one caused by stripping spaces.
            updateButtonState();
            updateTextViewState();
            if (onTextWatcherListener != null) {
                onTextWatcherListener.onInputChanged();
            }
        }
    }

}
