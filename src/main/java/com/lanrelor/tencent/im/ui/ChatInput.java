/*
 * Builds the chat input bar from layout_chat_input and routes each button to the ChatView given by
 * setChatView, which must be set before any click or touch. A single InputMode field decides what
 * shows: VOICE swaps the text box for the hold-to-talk button, MORE opens the action panel, and
 * NONE shows only the text box. Pressing the voice or more button again returns to NONE.
 */
package com.lanrelor.tencent.im.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.viewpresent.ChatView;

/**
 * 聊天输入框: the text box with its send button, hold-to-talk voice input and the panel of more
 * actions (picture, camera, doctor's advice). Every action is handed to the ChatView.
 */
public class ChatInput extends LinearLayout implements View.OnClickListener {

    public enum InputMode {
        NONE, VOICE, MORE
    }

    private ChatView chatView;
    private final EditText editText;
    private final View holdVoice;
    private final View morePanel;
    private final View teach;
    private InputMode mode = InputMode.NONE;
    private boolean voiceCanceled;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this);
        editText = (EditText) findViewById(R.id.input);
        holdVoice = findViewById(R.id.btn_hold_voice);
        morePanel = findViewById(R.id.more_panel);
        teach = findViewById(R.id.btn_teach);
        // One listener serves all six buttons; onClick tells them apart by view id.
        for (int id : new int[]{R.id.btn_voice, R.id.btn_more, R.id.btn_send, R.id.btn_image, R.id.btn_photo, R.id.btn_teach}) {
            findViewById(id).setOnClickListener(this);
        }
        holdVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onVoiceTouch(v, event);
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setTeachEnable(boolean enable) {
        teach.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setInputMode(InputMode mode) {
        this.mode = mode;
        // The hold button and the text box never show together; in MORE the text box stays visible
        // above the panel.
        holdVoice.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        // Any mode other than NONE hides the keyboard so it does not cover the voice button or the
        // panel; NONE leaves the keyboard as it is.
        if (mode != InputMode.NONE) {
            hideSoftKeyboard();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_voice) {
            // From VOICE this goes back to NONE; from MORE it goes straight to VOICE, which also
            // closes the panel.
            setInputMode(mode == InputMode.VOICE ? InputMode.NONE : InputMode.VOICE);
        } else if (id == R.id.btn_more) {
            setInputMode(mode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (id == R.id.btn_send) {
            // Text made only of spaces, such as "   ", is not sent.
            if (editText.getText().toString().trim().length() > 0) {
                chatView.sendText();
            }
        } else if (id == R.id.btn_image) {
            chatView.sendImage();
        } else if (id == R.id.btn_photo) {
            chatView.sendPhoto();
        } else if (id == R.id.btn_teach) {
            chatView.sendTeach();
        }
    }

    /** Hold to record; sliding up off the button and letting go cancels. */
    private boolean onVoiceTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                voiceCanceled = false;
                v.setPressed(true);
                chatView.startSendVoice();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is measured from the button's top edge, so only a negative value, a finger
                // above the button, counts as leaving; sliding down or sideways does not cancel.
                boolean outside = event.getY() < 0;
                // Acts only when the state changes, so the animation is stopped or restarted once
                // per crossing, not on every move event.
                if (outside != voiceCanceled) {
                    voiceCanceled = outside;
                    if (outside) {
                        chatView.stopVoiceAnimation();
                    } else {
                        chatView.startVoiceAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // ACTION_CANCEL always cancels, even when the finger was still over the button.
                if (voiceCanceled || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    chatView.cancelSendVoice();
                } else {
                    chatView.endSendVoice();
                }
                break;
        }
        // Returning true consumes the whole gesture, so MOVE and UP events keep arriving after
        // DOWN.
        return true;
    }
}
