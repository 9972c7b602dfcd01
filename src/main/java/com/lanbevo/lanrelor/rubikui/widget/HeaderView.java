/*
 * Wraps the header bar views of a screen, found in the activity or under a given root, and offers
 * chainable setters for the title, buttons and progress bar. The left button finishes the activity
 * and, when home is enabled, then starts targetActivity. showSearch turns the right button into a
 * trigger that hides the header and an anchor view and shows a search box. That box's search,
 * clear and back controls report to a FilterACT callback. onTextChanged keeps the clear button and
 * search action in step with the typed text. showSearch must run before the search back button is
 * pressed, because that handler uses the input manager, search views and callback that showSearch
 * sets.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.a.AppUIContexts;
import com.lanbevo.lanrelor.rubikui.utils.ActivityUtils;
import com.lanbevo.lanrelor.rubikui.utils.TextWatcherUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;

public final class HeaderView implements
        TextWatcherUtils.OnTextWatcherListener {

    private final Activity activity;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton searchBackButton;
    private TextView titleView;
    ProgressBar progressBar;
    /**
     * Screen started after finishing when home is enabled. It defaults to
     * AppUIContexts.activityClass as read when the HeaderView is created.
     */
    private Class<? extends Activity> targetActivity = AppUIContexts.activityClass;
    private boolean homeEnabled;
    private LinearLayout headerLayout;// 标题布局
    private ImageButton quitButton;// 退出
    private LinearLayout searchLayout;// 搜索框布局
    private TextView searchText;// 搜索
    private EditText searchEdit;// 搜索输入框
    /**
     * Receives search and clear events. It is set by showSearch, which must be called before the
     * search controls are used.
     */
    FilterACT filterCallback;
    InputMethodManager inputMethodManager;

    public HeaderView(Activity activity) {
        this.activity = activity;
        bindActivityViews(activity);
    }

    /**
     * Header views are looked up under root. The search views are still looked up in the activity,
     * by initSearchViews.
     */
    public HeaderView(Activity activity, View root) {
        this.activity = activity;
        bindViews(root);
    }

    /**
     * 显示搜索框
     *
     * @param filter  回调
     * @param hintResId 显示hint
     */
    public HeaderView showSearch(Activity activity, FilterACT filter, final View anchor, int hintResId) {
        // The search views come from the activity argument here, which hides the field of the same
        // name. The right button gets the search icon, is shown, and has its click listener
        // replaced.
        initSearchViews(activity);
        rightButton.setImageResource(R.drawable.ico_search);
        ViewUtils.setGone(rightButton, false);
        searchEdit.setHint(hintResId);
        this.filterCallback = filter;
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Hides the anchor and the header and shows the search box. It then focuses the
                // field and forces the soft keyboard open.
                ViewUtils.setGone(anchor, true);
                ViewUtils.setGone(headerLayout, true);
                ViewUtils.setGone(searchLayout, false);
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        });
        return this;
    }

    private void bindViews(View root) {
        searchBackButton = (ImageButton) root.findViewById(R.id.ibtn_search_back);
        rightButton = (ImageButton) root.findViewById(R.id.ibtn_right_small);
        titleView = (TextView) root.findViewById(R.id.tv_header_title);
        leftButton = (ImageButton) root.findViewById(R.id.ibtn_left_small);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // 结束activity
                activity.finish();
                // 返回到home页面
                if (homeEnabled && activity != null) {
                    ActivityUtils.startActivity(activity, targetActivity);
                }
            }
        });
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Leaves search mode: it restores the header, hides the box and keyboard, empties
                // the field and tells the callback the search was cleared.
                ViewUtils.setGone(headerLayout, false);
                ViewUtils.setGone(searchLayout, true);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchEdit.setText("");
                filterCallback.onSearchCleared();
            }
        });
    }

    /**
     * Same wiring as bindViews, but every view is found through the activity itself.
     */
    private void bindActivityViews(Activity activity) {
        searchBackButton = (ImageButton) activity.findViewById(R.id.ibtn_search_back);
        rightButton = (ImageButton) activity.findViewById(R.id.ibtn_right_small);
        titleView = (TextView) activity.findViewById(R.id.tv_header_title);
        leftButton = (ImageButton) activity.findViewById(R.id.ibtn_left_small);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // 结束activity
                HeaderView.this.activity.finish();
                // 返回到home页面
                if (homeEnabled && HeaderView.this.activity != null) {
                    ActivityUtils.startActivity(HeaderView.this.activity, targetActivity);
                }
            }
        });
        progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                ViewUtils.setGone(headerLayout, false);
                ViewUtils.setGone(searchLayout, true);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchEdit.setText("");
                filterCallback.onSearchCleared();
            }
        });
    }

    private void initSearchViews(Activity activity) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        headerLayout = (LinearLayout) activity.findViewById(R.id.llyt_header);
        quitButton = (ImageButton) activity.findViewById(R.id.ibtn_quit);
        searchLayout = (LinearLayout) activity.findViewById(R.id.llyt_search);
        searchText = (TextView) activity.findViewById(R.id.tv_serch);
        searchEdit = (EditText) activity.findViewById(R.id.edtv_serch);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Passes the text untrimmed, then hides the keyboard.
                filterCallback.onSearch(searchEdit.getText().toString());
                // 搜索,收起软键盘
                inputMethodManager.hideSoftInputFromWindow(
                        searchEdit.getWindowToken(), 0);
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Empties the field and hides the clear button itself.
                searchEdit.setText("");
                ViewUtils.setGone(quitButton, true);
            }
        });
        // Registers this object for text changes on both search views. onTextChanged touches all
        // of the search views, so it is registered only after they are found.
        TextWatcherUtils textWatcherUtils = new TextWatcherUtils(this);
        textWatcherUtils.watch(searchEdit).watch(searchText);
    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(ImageButton leftButton) {
        this.leftButton = leftButton;
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(ImageButton rightButton) {
        this.rightButton = rightButton;
    }

    public HeaderView setLeftButtonVisible(boolean visible) {
        ViewUtils.setVisible(leftButton, visible);
        return this;
    }

    public HeaderView setRightButtonVisible(boolean visible) {
        ViewUtils.setVisible(rightButton, visible);
        return this;
    }

    public HeaderView setLeftIcon(int resId) {
        leftButton.setImageResource(resId);
        return this;
    }

    /**
     * @param resId
     */
    public HeaderView setRightIconAndHide(int resId) {
        rightButton.setImageResource(resId);
        ViewUtils.setGone(rightButton, false);
        return this;
    }

    public HeaderView setRightIcon(int resId) {
        rightButton.setImageResource(resId);
        return this;
    }

    /**
     * 使用整体的样式，返回home页面
     *
     */
    public HeaderView enableHome() {
        // Affects the left button: after finishing, it starts targetActivity. It also swaps in the
        // home icon.
        homeEnabled = true;
        leftButton.setImageResource(R.drawable.btn_home_selector);
        return this;
    }

    /**
     * 使用整体的样式，返回上一页面
     *
     */
    public HeaderView useBackIcon() {
        leftButton.setImageResource(R.drawable.btn_back_selector);
        return this;
    }

    public HeaderView setTitleResId(int resId) {
        titleView.setText(resId);
        return this;
    }

    public HeaderView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public HeaderView setTitleBackground(int resId) {
        titleView.setBackgroundResource(resId);
        return this;
    }

    public HeaderView setTargetActivity(Class<Activity> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public HeaderView setTargetActivityWithHome(Class<? extends Activity> targetActivity, boolean isSetHome) {
        this.targetActivity = targetActivity;
        this.homeEnabled = isSetHome;
        return this;
    }

    /**
     * The argument is a gone flag, so true hides the progress bar and false shows it.
     */
    public HeaderView setProgressVisible(boolean gone) {
        ViewUtils.setGone(this.progressBar, gone);
        return this;
    }

    public void setHomeEnabled(boolean value) {
        this.homeEnabled = value;
    }

    /**
     * A marquee scrolls only on a single line with focus, so the title is made focusable and
     * requests focus. It repeats up to 100 times.
     */
    public void startTitleMarquee() {
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSingleLine(true);
        titleView.setMarqueeRepeatLimit(100);
        titleView.setFocusableInTouchMode(true);
        titleView.setFocusable(true);
        titleView.requestFocus();
    }

    @Override
    public void onTextChanged() {
        // The clear button uses trimmed text, but the search action uses the raw length. Text of
        // only spaces therefore leaves the clear button hidden while search is enabled.
        boolean gone = true;
        if (searchEdit.getText().toString().trim().length() != 0) {
            gone = false;
        }
        ViewUtils.setGone(quitButton, gone);
        searchText.setEnabled(searchEdit.length() > 0);
    }

    /**
     * Callback for the search box: onSearch gets the typed text when search is tapped, and
     * onSearchCleared runs when the back button leaves search mode.
     */
    public interface FilterACT {
        void onSearch(String title);
        void onSearchCleared();
    }
}
