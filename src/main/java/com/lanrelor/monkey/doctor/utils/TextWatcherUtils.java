/*
 * Ties a set of EditTexts to a confirm button and a target view. Each added field gets a watcher
 * that strips spaces as they are typed. After every edit, the button and target are enabled only
 * when every field is non-empty, and then the optional listener is notified. The setters return
 * this so calls can be chained in any order, but the enabled state is only recomputed on the next
 * text change.
 */
package com.lanrelor.monkey.doctor.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 控件状态工具类
 */

public class TextWatcherUtils {
    /**
     * 编辑框列表
     */
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();
    /**
     * 监听
     */
    private OnTextWatcherListener listener;
    /**
     * 确定按钮
     */
    private Button confirmButton;
    /**
     * 目标View
     */
    private TextView targetView;

    public TextWatcherUtils() {
    }

    public TextWatcherUtils(OnTextWatcherListener listener) {
        this.listener = listener;
    }

    public TextWatcherUtils addEditText(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText is null");
        }

        editTexts.add(editText);
        // The inner watcher is non-static, so it reaches this instance's fields, button, target
        // and listener.
        editText.addTextChangedListener(new TextWatcherSpaceUtils(editText));

        return this;
    }

    public TextWatcherUtils setConfirmButton(Button button) {
        confirmButton = button;
        return this;
    }

    public TextWatcherUtils setTargetView(TextView view) {
        targetView = view;
        return this;
    }

    public void updateButtonState() {
        // With no button or no fields there is nothing to decide, so the button keeps its current
        // state.
        if (confirmButton == null || editTexts.isEmpty())
            return;

        boolean state = true;

        for (int i = 0, finalI = editTexts.size(); i < finalI; i++) {
            EditText editText = editTexts.get(i);
            // One empty field is enough to disable; fields holding "a" and "" give false.
            if (TextUtils.isEmpty(editText.getText())) {
                state = false;
                break;
            }
        }

        confirmButton.setEnabled(state);
    }

    public void updateTargetViewState() {
        if (targetView == null || editTexts.isEmpty())
            return;

        boolean state = true;

        for (int i = 0, finalI = editTexts.size(); i < finalI; i++) {
            EditText editText = editTexts.get(i);
            if (TextUtils.isEmpty(editText.getText())) {
                state = false;
                break;
            }
        }
        targetView.setEnabled(state);
    }


    /**
     * Called after each edit, once the button and target states have been updated.
     */
    public interface OnTextWatcherListener {
        /**
         * 改变监听
         */
        public void onInputChanged();
    }

    /**
     * 文本过滤空格器
     */
    public class TextWatcherSpaceUtils implements TextWatcher {
        public EditText editText;

        public TextWatcherSpaceUtils(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String temp = editText.getText().toString();
            String str = temp.replace(" ", "");

            if (!temp.equals(str)) {
                // The cursor goes after the edited span with its spaces removed: typing a space
                // after "ab" gives start 2 and count 1, so "ab " becomes "ab" and the cursor lands
                // at 2.
                int cursor = temp.substring(0, Math.min(start + count, temp.length())).replace(" ", "").length();
                // setText fires this watcher again, but the new text has no spaces, so the
                // equality check ends the repetition.
                editText.setText(str);
                editText.setSelection(cursor);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the one caused by stripping spaces.
            updateButtonState();
            updateTargetViewState();
            if (listener != null) {
                listener.onInputChanged();
            }
        }
    }
}
