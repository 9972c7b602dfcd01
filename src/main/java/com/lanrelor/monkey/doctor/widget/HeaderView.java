/*
 * Wraps a title bar already present in an Activity's layout, finding its views by id rather than
 * being a view itself. The constructor wires the title and a left button that finishes the
 * activity. setupSearch adds a search icon that swaps the title bar for a search bar with submit,
 * clear and back controls that report to a FilterACT. setupSearchWithHint opens the search bar at
 * once and searches on every keystroke. A TextWatcherUtils watcher drives the clear button and the
 * submit state after each edit.
 */
package com.lanrelor.monkey.doctor.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.monkey.doctor.R;
import com.lanrelor.monkey.doctor.utils.TextWatcherUtils;
import com.lanrelor.monkey.doctor.utils.ViewUtils;

/**
 * 公用标题栏控件，带搜索框
 */
public class HeaderView implements TextWatcherUtils.OnTextWatcherListener {

    private TextView titleView;

    private ImageButton leftButton;

    private ImageButton rightButton;

    private LinearLayout headerLayout;

    private LinearLayout searchLayout;

    private EditText searchInput;

    private ImageButton searchBackButton;

    private ImageButton quitButton;

    private TextView searchTextView;

    /**
     * Kept so the left and back buttons can finish the activity.
     */
    private final Activity activity;

    public HeaderView(Activity context) {
        activity = context;
        initTopViews(context);
    }

    /**
     * 设置标题(int类型)
     */
    public HeaderView setTitleRes(int title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 设置标题(String类型)
     */
    public HeaderView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }


    /**
     * Receives the query when a search runs, and a notice when the search bar is closed.
     */
    public interface FilterACT {
        public void onSearch(String filter);

        public void onSearchCleared();
    }

    FilterACT filterListener;
    /**
     * Set by either search setup method; null until then.
     */
    InputMethodManager inputMethodManager;

    /**
     * Uses rightButton, so it must follow construction. serchView is hidden when search opens and
     * is not shown again by this class.
     */
    public HeaderView setupSearch(Activity context, FilterACT filterListener, final View serchView, int hint) {
        initSearchViews(context);
        rightButton.setImageResource(R.drawable.ico_search);
        ViewUtils.setGoneState(rightButton, false);
        searchInput.setHint(hint);

        this.filterListener = filterListener;
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // Hides the title bar and the given view, shows the search bar, then focuses the
                // input so the forced keyboard attaches to it.
                ViewUtils.setGoneState(serchView, true);
                ViewUtils.setGoneState(headerLayout, true);
                ViewUtils.setGoneState(searchLayout, false);
                searchInput.requestFocus();
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            }
        });

        return this;
    }


    /**
     * Looks views up in the activity's content, so the activity's layout must already be set.
     * searchBackButton is fetched here but is only wired by the search setups.
     */
    private void initTopViews(final Activity contex) {

        searchBackButton = (ImageButton) contex.findViewById(R.id.ibtn_search_back);

        rightButton = (ImageButton) contex.findViewById(R.id.ibtn_right_small);

        titleView = (TextView) contex.findViewById(R.id.tv_header_title);

        leftButton = (ImageButton) contex.findViewById(R.id.ibtn_left_small);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                activity.finish();
            }
        });

    }

    private void initSearchViews(Activity context) {
        // Must be set before any of the click handlers below can run.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        headerLayout = (LinearLayout) context.findViewById(R.id.llyt_header);
        quitButton = (ImageButton) context.findViewById(R.id.ibtn_quit);
        searchLayout = (LinearLayout) context.findViewById(R.id.llyt_search);
        searchTextView = (TextView) context.findViewById(R.id.tv_serch);
        searchInput = (EditText) context.findViewById(R.id.edtv_serch);

        searchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                // The watcher disables the submit text while the input is empty, so this only runs
                // for non-empty, space-free text.
                filterListener.onSearch(searchInput.getText().toString());
                inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0); // 强制隐藏键盘

            }
        });

        searchBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                ViewUtils.setGoneState(headerLayout, false);
                ViewUtils.setGoneState(searchLayout, true);
                inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0); // 强制隐藏键盘
                // Emptying the text triggers the watcher, which hides the clear button, before the
                // listener hears that the search was cleared.
                searchInput.setText("");
                filterListener.onSearchCleared();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                searchInput.setText("");
                // onInputChanged also hides the clear button once setText("") empties the field.
                ViewUtils.setGoneState(quitButton, true);

            }
        });

        (new TextWatcherUtils(this)).addEditText(searchInput)
                .setTargetView(searchTextView);

    }

    @Override
    public void onInputChanged() {
        // The clear button shows only when the text has non-whitespace characters, and submit is
        // enabled for any non-zero length; since spaces are stripped, "" hides the clear button
        // and disables submit.
        ViewUtils.setGoneState(quitButton, searchInput.getText().toString().trim().length() == 0);
        searchTextView.setEnabled(searchInput.length() > 0);
    }


    // 键盘搜索框
    public HeaderView setupSearchWithHint(Activity activity, final FilterACT filterListener, final String hint) {

        // Unlike setupSearch, this looks the views up itself, hides the submit text and leaves the
        // search bar showing; back finishes the activity instead of closing the search.
        this.filterListener = filterListener;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        headerLayout = (LinearLayout) activity.findViewById(R.id.llyt_header);
        quitButton = (ImageButton) activity.findViewById(R.id.ibtn_quit);
        searchLayout = (LinearLayout) activity.findViewById(R.id.llyt_search);
        searchTextView = (TextView) activity.findViewById(R.id.tv_serch);
        searchInput = (EditText) activity.findViewById(R.id.edtv_serch);
        ViewUtils.setGoneState(searchTextView, true);

        // searchBackButton comes from the lookup done in the constructor.
        searchBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                HeaderView.this.activity.finish();

            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HeaderView.class);
                searchInput.setText("");
                ViewUtils.setGoneState(quitButton, true);

            }
        });

        (new TextWatcherUtils(new TextWatcherUtils.OnTextWatcherListener() {

            @Override
            public void onInputChanged() {
                ViewUtils.setGoneState(quitButton,
                        searchInput.getText().toString().trim().length() == 0);
                // Every change, including clearing, sends the current text, so clearing searches
                // with "".
                filterListener.onSearch(searchInput.getText().toString());
            }
        })).addEditText(searchInput);

        searchInput.setHint(hint);
        ViewUtils.setGoneState(headerLayout, true);
        ViewUtils.setGoneState(searchLayout, false);
        return this;
    }

    /**
     * Null until one of the search setup methods has run.
     */
    public EditText getSearchInput() {
        return searchInput;
    }

}
