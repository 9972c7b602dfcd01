/*
 * Runs a 60-second countdown on a "get code" button and restores the button afterwards.
 * setupCountdown builds a new timer, binds the button, the phone input and a watcher, and must run
 * before start. Each tick disables the button, shows the remaining seconds through tickFormat and
 * detaches the watcher from the input. On finish the watcher is re-attached, and the button is
 * re-enabled only if the trimmed input has 11 characters.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.lanrelor.monkey.rubikapp.R;

public class TimeUtils {

    private timecount counter;
    private EditText phoneInput;

    /**
     * @param button      视图按钮
     * @param input       手机号输入框
     * @param tickFormat  自定义button展示内容，比如"After %s s"，格式参考String.format()
     * @param textWatcher 验证码认证中的文本监视器。（避免过多侵入性操作）
     */
    public TimeUtils setupCountdown(Button button, EditText input, String tickFormat, TextWatcher textWatcher) {
        this.phoneInput = input;

        counter = new timecount(60000, 1000);//初始化计时器
        counter.bindButton(button, tickFormat);//绑定视图
        counter.bindInput(input, textWatcher);//绑定输入框和验证码视图

        // A freshly created counter holds an empty defaultText, so this sets the input to an empty
        // string.
        counter.applyDefaultText(input);//恢复输入框的默认文字
        return this;
    }

    /**
     * 开始倒计时
     */
    public TimeUtils start() {
        // Keeps the trimmed input before counting starts; onFinish resets it to an empty string.
        counter.setDefaultText(phoneInput.getText().toString().trim());//备份默认文字
        counter.start();
        return this;
    }

    /**
     * 获取实现计时的timecount。
     */
    public timecount getCounter() {
        return counter;
    }

    public static class timecount extends CountDownTimer {
        public String tickText;
        private Button button;
        private String tickFormat;
        private boolean running;
        public EditText input;

        public TextWatcher watcher;
        private String defaultText = "";

        public timecount(long millisInFuture, long countDownInterval) {//参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (button != null) {
                if (input != null) {//倒计时完毕后，根据文本框内的手机号设置button状态，和文本监视器
                    input.addTextChangedListener(watcher);
                    if (input.getText().toString().trim().length() == 11) {
                        button.setEnabled(true);
                    }
                }
                button.setText(R.string.user_login_get_code);
            }
            running = false;
            defaultText = "";//计时结束后，恢复默认文字
            cancel();//结束计时
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            running = true;
            if (button != null) {
                if (input != null) {//倒计时期间，删除文本监视器
                    input.removeTextChangedListener(watcher);
                }
                button.setEnabled(false);
                // Integer division truncates. With 59500 ms left and the format "After %s s", the
                // button reads "After 59 s".
                tickText = String.format(tickFormat, String.valueOf(millisUntilFinished / 1000));
                button.setText(tickText);
            }
        }

        public timecount bindButton(Button button, String tickFormat) {
            this.button = button;
            this.tickFormat = tickFormat;
            // Rebinding a new button while the timer runs shows the last tick text at once,
            // instead of waiting for the next tick.
            if (running) {//如果计时没有结束，则更新button的显示内容
                button.setText(tickText);
            }
            return this;
        }

        public timecount bindInput(EditText input, TextWatcher watcher) {
            this.input = input;
            this.watcher = watcher;
            return this;
        }

        public timecount setDefaultText(String text) {
            defaultText = text;
            return this;
        }

        public timecount applyDefaultText(EditText input) {
            if (input != null) {
                input.setText(defaultText);
            }
            return this;
        }
    }
}
