/*
 * A four-box code entry view with its own 12-key numeric grid, a code image, a message line and
 * reload and close buttons. Digit taps fill the boxes left to right and the delete key empties
 * them right to left, with selectedIndex tracking the last filled box and the box after it
 * highlighted. When the fourth box receives a character, the four box texts are joined into
 * password and the OnPasswordInputFinish listener is called; reload and close are forwarded to the
 * same listener. setOnFinishInput must be called before any of these events, since each handler
 * dereferences the listener.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageCodeView extends RelativeLayout {

    private String password;
    private TextView messageView;
    private ImageView codeImage, closeButton, reloadButton;
    private TextView[] passwordViews;
    private GridView keyboard;
    private ArrayList<Map<String, String>> keyList;
    /**
     * Index of the last filled box: -1 when empty, 3 when all four are filled.
     */
    private int selectedIndex = -1;
    Context context;

    public ImageCodeView(Context context) {
        this(context, null);
    }

    public ImageCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = View.inflate(context, R.layout.layout_image_code_main, null);
        keyList = new ArrayList<>();
        // Fixed at four boxes; clearPassword and the password join also loop to 4.
        passwordViews = new TextView[4];
        codeImage = (ImageView) v.findViewById(R.id.iv_num);
        reloadButton = (ImageView) v.findViewById(R.id.reload);
        closeButton = (ImageView) v.findViewById(R.id.iv_close);
        messageView = (TextView) v.findViewById(R.id.tv_msg);
        passwordViews[0] = (TextView) v.findViewById(R.id.tv_pass1);
        passwordViews[1] = (TextView) v.findViewById(R.id.tv_pass2);
        passwordViews[2] = (TextView) v.findViewById(R.id.tv_pass3);
        passwordViews[3] = (TextView) v.findViewById(R.id.tv_pass4);
        keyboard = (GridView) v.findViewById(R.id.gv_keybord);
        setupKeys();
        addView(v);
    }

    public void clearPassword() {
        password = "";
        // Emptying the fourth box sets its text length to 0, so the finish watcher does not fire
        // here.
        for (int i = 0; i < 4; i++) {
            passwordViews[i].setText("");
            passwordViews[i].setSelected(false);
        }
        selectedIndex = -1;
        passwordViews[0].setSelected(true);
    }

    public ImageView getImageView() {
        return codeImage;
    }

    /**
     * 初始化键盘
     */
    private void setupKeys() {
        // Builds keys for grid positions 0 to 11: positions 0-8 are "1" to "9", 9 is a blank key,
        // 10 is "0" and 11 is the delete key. The click handler and the adapter depend on these
        // exact positions.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 12) {
                map.put("name", "<<-");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            }
            keyList.add(map);
        }
        passwordViews[0].setSelected(true);
        keyboard.setAdapter(keyAdapter);
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, ImageCodeView.class);
                // Digit keys are every position below 11 except the blank at 9. Example: with an
                // empty entry (selectedIndex -1), tapping position 10 writes "0" into box 0,
                // selectedIndex becomes 0 and box 1 is highlighted. Once selectedIndex reaches 3,
                // further digits are ignored.
                if (position < 11 && position != 9) {
                    if (selectedIndex >= -1 && selectedIndex < 3) {
                        passwordViews[++selectedIndex].setText(keyList.get(position).get("name"));
                    }
                    // After the fourth box is filled selectedIndex is 3, so the highlight is left
                    // unchanged.
                    if (selectedIndex >= -1 && selectedIndex < 3) {
                        for (int i = 0; i < passwordViews.length; i++) {
                            passwordViews[i].setSelected(i == selectedIndex + 1);
                        }
                    }
                } else if (position == 11) {
                    // Deletes only when at least one box is filled: it clears box selectedIndex
                    // and then decrements, so with three boxes filled, box 2 is emptied and
                    // becomes the highlighted box.
                    if (selectedIndex - 1 >= -1) {
                        passwordViews[selectedIndex--].setText("");
                    }
                    if (selectedIndex >= -1 && selectedIndex < 3) {
                        for (int i = 0; i < passwordViews.length; i++) {
                            passwordViews[i].setSelected(i == selectedIndex + 1);
                        }
                    }
                }
            }
        });
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ImageCodeView.class);
                // Forwards to the listener first, then empties the boxes for the new image.
                inputFinishListener.onReload();
                clearPassword();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ImageCodeView.class);
                inputFinishListener.onClose();
            }
        });
    }

    /**
     * 键盘的适配器
     */
    BaseAdapter keyAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return keyList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return keyList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_item_image_code, null);
                holder = new ViewHolder();
                holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
                holder.keyLayout = (FrameLayout) convertView.findViewById(R.id.flyt_keys);
                holder.keyIcon = (ImageView) convertView.findViewById(R.id.iv_keys);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.keyText.setText(keyList.get(position).get("name"));
            // Position 9 gets the delete-style background and is disabled, matching the click
            // handler, which ignores it.
            if (position == 9) {
                holder.keyLayout.setBackgroundResource(R.drawable.btn_image_code_del_selector);
                holder.keyLayout.setEnabled(false);
            }
            // Position 11 shows an icon in place of its "<<-" text.
            if (position == 11) {
                holder.keyLayout.setBackgroundResource(R.drawable.btn_image_code_del_selector);
                ViewUtils.setGone(holder.keyText, true);
                ViewUtils.setGone(holder.keyIcon, false);
            }
            return convertView;
        }
    };

    public final class ViewHolder {
        public TextView keyText;
        public FrameLayout keyLayout;
        public ImageView keyIcon;
    }

    private OnPasswordInputFinish inputFinishListener;

    public void setOnFinishInput(final OnPasswordInputFinish pass) {
        inputFinishListener = pass;
        // Watches only the last box, so completion is signaled when it gains one character, not
        // when it is cleared.
        passwordViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    password = "";
                    for (int i = 0; i < 4; i++) {
                        // Trimmed box texts are joined in order, e.g. "3", "0", "7", "1" gives
                        // "3071".
                        password += passwordViews[i].getText().toString().trim();
                    }
                    inputFinishListener.onInputFinished();
                }
            }
        });
    }

    public String getStrPassword() {
        return password;
    }

    // 设置验证码错误信息
    public void setMessage(Boolean showError, String message) {
        messageView.setText(message);
        // A false showError passes true to setInvisible, hiding the message.
        ViewUtils.setInvisible(messageView, !showError);
    }
}
