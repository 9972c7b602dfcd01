/*
 * One watcher instance is shared by every view it is attached to. Each edit of any watched view
 * recomputes the submit button's state from the list of added EditTexts and then calls the
 * listener. Views added through watch only trigger these updates; their own text never affects the
 * button.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Watches text fields: the submit button is enabled only while every added field holds text, and
 * the listener hears of each change to a watched view.
 */
public class TextWatcherUtils implements TextWatcher {

    public interface OnTextWatcherListener {
        void onTextChanged();
    }

    private OnTextWatcherListener listener;
    private final ArrayList<EditText> editTexts = new ArrayList<EditText>();
    private Button submitButton;

    public TextWatcherUtils() {
    }

    public TextWatcherUtils(OnTextWatcherListener listener) {
        this.listener = listener;
    }

    /**
     * The button state is not recomputed here, so a field added after setSubmitButton only counts
     * from its next edit.
     */
    public TextWatcherUtils addEditText(EditText editText) {
        editTexts.add(editText);
        return watch(editText);
    }

    public TextWatcherUtils watch(TextView textView) {
        textView.addTextChangedListener(this);
        return this;
    }

    public TextWatcherUtils setSubmitButton(Button button) {
        this.submitButton = button;
        updateSubmitButton();
        return this;
    }

    /**
     * With no fields added, the loop finds nothing empty, so the button is enabled.
     */
    private void updateSubmitButton() {
        if (submitButton == null) {
            return;
        }
        boolean enabled = true;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                enabled = false;
                break;
            }
        }
        submitButton.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The button is updated before the listener runs, so the listener already sees the new enabled
     * state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
        if (listener != null) {
            listener.onTextChanged();
        }
    }
}
