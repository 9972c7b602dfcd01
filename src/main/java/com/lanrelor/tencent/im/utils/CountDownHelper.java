/*
 * Wraps a CountDownTimer that counts down whole seconds and forwards each tick, as seconds left,
 * and the finish to one optional listener, which is read at each callback and so may be set any
 * time before startCountDown.
 */
package com.lanrelor.tencent.im.utils;

import android.os.CountDownTimer;

public class CountDownHelper {
    private CountDownTimer timer;
    private OnFinishListener listener;

    public CountDownHelper(int totalSecond, int interval){

        // 多加15毫秒，保证第一次回调时仍能显示完整的秒数
        timer = new CountDownTimer(totalSecond * 1000 + 15, interval * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    // Integer division truncates: 6015 ms left gives 6, while 5999 ms would give
                    // 5.
                    listener.onTick2(millisUntilFinished / 1000L);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
    }

    public void startCountDown(){
        timer.start();
    }

    public void setOnFinishListener(OnFinishListener listener1){
        this.listener = listener1;
    }

    /* 倒计时监听器 */
    public interface OnFinishListener{

        void onTick2(long secondsUntilFinished);
        void onFinish2();

    }

}
