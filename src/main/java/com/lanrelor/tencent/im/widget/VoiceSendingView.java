/*
 * Shows a voice-recording overlay that inflates its own layout, animates the microphone icon's
 * background, and switches between a send prompt and a cancel prompt by swapping which icon is
 * visible and which text is shown. The animation and the prompt state are driven separately, so
 * callers start and stop the animation themselves.
 */
package com.lanrelor.tencent.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;

public class VoiceSendingView extends RelativeLayout {

    ImageView microphoneIcon;
    ImageView cancelIcon;
    TextView stateText;

    private AnimationDrawable animation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_voice_sending, this);

        microphoneIcon = (ImageView) findViewById(R.id.microphone);
        cancelIcon = (ImageView) findViewById(R.id.miccancel);
        stateText = (TextView) findViewById(R.id.mic_send_state);

        // The background is set before it is read back, and the cast requires the animation_voice
        // resource to be an AnimationDrawable.
        microphoneIcon.setBackgroundResource(R.drawable.animation_voice);
        animation = (AnimationDrawable) microphoneIcon.getBackground();
    }

    public void startAnimation() {
        animation.start();
    }

    /**
     * Hiding the microphone icon does not stop its animation.
     */
    public void showCancelState() {
        cancelIcon.setVisibility(VISIBLE);
        microphoneIcon.setVisibility(GONE);
        stateText.setText(R.string.chat_up_cancel);
    }

    public void showSendState() {
        cancelIcon.setVisibility(GONE);
        microphoneIcon.setVisibility(VISIBLE);
        stateText.setText(R.string.chat_up_finger);
    }

    public void stopAnimation() {
        animation.stop();
    }

    public void stopAnimationQuietly() {
        animation.stop();
    }

}
