/*
 * Builds the nearby-places screen at runtime from five string-array resources, making one card per
 * array and splitting each card into rows of tappable words. onCreate reads the
 * NavigationInfoModel from the "nvi" extra or saved state, binds the container, loads the arrays
 * and then lays them out, in that order. Each entry may carry a color name after a comma and
 * square brackets around the word, and wordModel parses both. Tapping a word opens
 * HospitalMapNearBySearchActivity with the bare keyword as "word" and the model as "nvi".
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 周边页面
 */

@Instrumented
public class HospitalNearbyActivity extends BaseActivity {

    /**
     * One String[] per resource array, in the order they are added, which is also the order the
     * cards appear on screen.
     */
    private ArrayList<String[]> nearbyGroups;
    private LinearLayout listContainer;
    /**
     * Color resources chosen by name in wordModel; an entry with no color part uses
     * R.color.text_content instead.
     */
    private static int redColorRes = R.color.nearby_red;
    private static int orangeColorRes = R.color.nearby_orange;
    private static int greenColorRes = R.color.nearby_green;
    private static int blueColorRes = R.color.nearby_blue;
    /**
     * Only passed on to the search screen; nothing on this screen reads its fields.
     */
    NavigationInfoModel navigationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_map_nearby);
        loadModel(savedInstanceState);
        initViews();
        // Must run after initViews has set listContainer and before buildNearbyViews iterates
        // nearbyGroups.
        loadNearbyLists();
        buildNearbyViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    private void initViews() {
        new HeaderView(this)
                .setTitleResId(R.string.map_btn_nearby);
        listContainer = (LinearLayout) findViewById(R.id.llyt_nearby);
    }

    private void loadModel(Bundle bundle) {
        if (bundle == null) {
            navigationInfo = getIntent().getParcelableExtra("nvi");
        } else {
            navigationInfo = bundle.getParcelable("nvi");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("nvi", navigationInfo);
    }

    private void loadNearbyLists() {
        nearbyGroups = new ArrayList<>();
        nearbyGroups.add(getResources().getStringArray(R.array.map_nearby));
        nearbyGroups.add(getResources().getStringArray(R.array.map_nearby_eating));
        nearbyGroups.add(getResources().getStringArray(R.array.map_nearby_hotel));
        nearbyGroups.add(getResources().getStringArray(R.array.map_nearby_transt));
        nearbyGroups.add(getResources().getStringArray(R.array.map_nearby_live));
    }

    /**
     * For each group, makes a vertical card and fills horizontal rows with word cells weighted 1
     * for keywords under 5 characters and 2 otherwise, adding each row to the card when it closes.
     */
    private void buildNearbyViews() {

        for (String[] nearbyList : nearbyGroups) {

            LinearLayout itemLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dimen_8), 0, getResources().getDimensionPixelSize(R.dimen.dimen_8), getResources().getDimensionPixelSize(R.dimen.dimen_8));

            itemLayout.setLayoutParams(lp);
            itemLayout.setPadding(ScreenUtils.dpToPx(this, 1), ScreenUtils.dpToPx(this, 1), ScreenUtils.dpToPx(this, 1),ScreenUtils.dpToPx(this, 1));
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setBackgroundResource(R.drawable.bg_map_nearby_big);

            // Stays null for an empty array; the loop then never runs and the card is added with
            // no rows.
            LinearLayout layout = null;
            // Running weight of the current row, reset only when the row closes. Example: keywords
            // of 2, 3 and 6 characters give weights 1, 1 and 2, so the row closes after the third
            // word.
            int weightSum = 0;
            for (int i = 0; i < nearbyList.length; i++) {

                if (i == 0) {
                    // Only the first row is created here; each later row is created after a
                    // divider, once the previous row closes.
                    layout = new LinearLayout(this);
                }

                // Final so that the click listener below captures this word's keyword.
                final wordModel word = new wordModel(nearbyList[i]);

                // Set again for every word, which only reapplies the same values to the current
                // row; dividers appear between cells, not at the ends.
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setDividerDrawable(getResources().getDrawable(R.drawable.bg_list_line));
                layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                TextView textView = new TextView(this);
                // Zero width plus a weight makes the row share its width by weight, so a weight-2
                // cell is twice as wide as a weight-1 cell.
                LinearLayout.LayoutParams textParams =
                        new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Length is measured on the keyword, which has its brackets removed, while the
                // shown text keeps them; for example "[ATM]" is displayed as is but measures 3,
                // giving weight 1.
                if (word.keyword.length() < 5) {
                    textParams.weight = 1;
                    weightSum += 1;
                } else {
                    textParams.weight = 2;
                    weightSum += 2;
                }

                textView.setLayoutParams(textParams);
                final int pagePadding = getResources().getDimensionPixelSize(R.dimen.padding_page);
                textView.setPadding(0, pagePadding, 0, pagePadding);
                textView.setGravity(Gravity.CENTER);
                textView.setText(word.text);
                textView.setBackgroundResource(R.drawable.bg_map_nearby_word);
                textView.setTextColor(getResources().getColor(word.colorRes));
                // Pixel units are used because getDimensionPixelSize already returns pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_basic_size));

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view,HospitalNearbyActivity.class);
                        startActivity(new Intent(HospitalNearbyActivity.this,
                                HospitalMapNearBySearchActivity.class)
                                .putExtra("word", word.keyword)
                                .putExtra("nvi", navigationInfo));
                    }
                });

                layout.addView(textView);

                // a row is complete once its weights add up to 4
                if (weightSum == 4) {
                    itemLayout.addView(layout);
                    // Skipped after the last word, so no divider or empty row follows it.
                    if (i < nearbyList.length - 1) {
                        ImageView lineView = new ImageView(this);
                        LinearLayout.LayoutParams imgp =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        ScreenUtils.dpToPx(this, 1));
                        imgp.setMargins(getResources().getDimensionPixelSize(R.dimen.dimen_10),
                                0, getResources().getDimensionPixelSize(R.dimen.dimen_10), 0);
                        lineView.setLayoutParams(imgp);
                        lineView.setBackgroundResource(R.color.item_line);
                        itemLayout.addView(lineView);
                        layout = new LinearLayout(this);
                        weightSum = 0;
                    }
                }
            }

            listContainer.addView(itemLayout);
        }
    }

    /**
     * Parses one entry of the form "word" or "word,color". Example: "[Bank], blue" gives text
     * "[Bank]", keyword "Bank" and blueColorRes, because the split pieces are trimmed before use.
     */
    class wordModel {

        public wordModel(String keyword) {
            String[] parts = keyword.split(",");
            this.text = parts[0].trim();

            if(parts.length == 1) {
                this.colorRes = R.color.text_content;
            } else {
                // A color name outside these four leaves colorRes at 0, the default value for an
                // int.
                if ("orange".equals(parts[1].trim()))
                    this.colorRes = orangeColorRes;

                if ("green".equals(parts[1].trim()))
                    this.colorRes = greenColorRes;

                if ("blue".equals(parts[1].trim()))
                    this.colorRes = blueColorRes;

                if ("red".equals(parts[1].trim()))
                    this.colorRes = redColorRes;
            }

            if(parts[0].charAt(0) == '[') {
                // Drops the first and last character, so the search keyword loses the brackets
                // while text keeps them.
                this.keyword = parts[0].trim().substring(1, parts[0].length() - 1);
            } else {
                this.keyword = parts[0].trim();
            }
        }

        public String text;
        public String keyword;
        public int colorRes;
    }
}
