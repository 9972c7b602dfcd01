/*
 * Runs a seven-question single-choice questionnaire in a ViewPager and turns the summed answer
 * scores into a result text. initData builds the questions, seeds the scores, and gives each page
 * an answer list whose clicks update the answer flags and call recordAnswer. Moving between pages,
 * by swipe or by the previous/next buttons, goes through showQuestion, which refreshes the
 * counter, question text and button labels and stores currentIndex. moveToPage reads currentIndex,
 * and when asked for the page one past the last it sums the scores, maps the sum through
 * getResultDescription and hands one key/value item to ToolResultActivity before finishing.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.PagerAdapterHelper;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.adapter.ViewPagerAdapter;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemAnswerModel;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemIpassQuestion;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontRadiobox;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class ToolIpssActivity extends BaseActivity {
    private TextView questionText;
    private ViewPager viewPager;
    private Button lastButton;
    private TextView countText;
    private Button nextButton;
    /**
     * Maps a question id to the answerIndex of its chosen answer; every question gets an entry in
     * initData, so an untouched question still counts its first answer.
     */
    private HashMap<Integer, Integer> scores;
    private ArrayList<ListItemIpassQuestion> questions;
    private ViewPagerAdapter<ListItemIpassQuestion> pagerAdapter;
    /**
     * Written only by showQuestion; the previous/next buttons compute their target page from it.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_ipss);

        // initData needs the views found by initViews, and runs before initListeners, so the first
        // page's labels come from its own explicit showQuestion(0) call.
        initViews();
        initData();
        initListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.encyclopedia_tools_ipss);
        questionText = (TextView) findViewById(R.id.tv_question);
        viewPager = (ViewPager) findViewById(R.id.vpag);
        lastButton = (Button) findViewById(R.id.btn_last);
        countText = (TextView) findViewById(R.id.tv_count);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    private void initData() {
        scores = new HashMap<Integer, Integer>();
        questions = new ArrayList<ListItemIpassQuestion>();
        questions.add(new ListItemIpassQuestion(1, getString(R.string.toolist_qlx_temp1), 0, this));
        questions.add(new ListItemIpassQuestion(2, getString(R.string.toolist_qlx_temp2), 0, this));
        questions.add(new ListItemIpassQuestion(3, getString(R.string.toolist_qlx_temp3), 0, this));
        questions.add(new ListItemIpassQuestion(4, getString(R.string.toolist_qlx_temp4), 0, this));
        questions.add(new ListItemIpassQuestion(5, getString(R.string.toolist_qlx_temp5), 0, this));
        questions.add(new ListItemIpassQuestion(6, getString(R.string.toolist_qlx_temp6), 0, this));
        questions.add(new ListItemIpassQuestion(7, getString(R.string.toolist_qlx_temp7), 1, this));

        for (ListItemIpassQuestion question : questions) {
            // Seeds each question with the answerIndex of its first answer, so the submit sum
            // finds an entry for every id even if the user never taps an answer.
            scores.put(question.id, question.answers.get(0).answerIndex);
        }

        pagerAdapter = new ViewPagerAdapter<ListItemIpassQuestion>(this, R.layout.layout_ui_recycle) {
            @Override
            protected void a(final PagerAdapterHelper helper, final ListItemIpassQuestion question) {
                SuperRecyclerView rclv = (SuperRecyclerView) helper.a(R.id.rclv);
                rclv.setAdapter(new RecyclerAdapter<ListItemAnswerModel>(ToolIpssActivity.this, question.answers,
                        new int[]{R.layout.list_item_ipass_answer}) {

                    @Override
                    protected void a(RecyclerAdapterHelper helper, final ListItemAnswerModel answer) {
                        helper.a(R.id.tv_answer, answer.text);
                        ((TextView) helper.a(R.id.tv_answer)).setSelected(answer.correct);
                        ((FontRadiobox) helper.a(R.id.ftcb_radio)).setChecked(answer.correct);
                        helper.a().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, ToolIpssActivity.class);
                                // Clearing every flag in this question before setting the tapped
                                // one keeps a single marked answer; notifyDataSetChanged then
                                // redraws this list's rows from the new flags.
                                for (int i = 0; i < question.answers.size(); i++) {
                                    question.answers.get(i).correct = false;
                                }
                                recordAnswer(answer.questionId, answer.answerIndex);
                                answer.correct = true;
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        };

        pagerAdapter.c(questions);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the question count keeps every page's view alive instead of rebuilding
        // it when the user swipes away and back.
        viewPager.setOffscreenPageLimit(questions.size());

        countText.setText(String.valueOf("1" + "/" + questions.size()));

        questionText.setText(questions.get(0).content);
        // The page-change listener is attached only later in initListeners, so the first page's
        // counter and button labels must be set here by hand.
        showQuestion(0);
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CrashTrail.getInstance().onPageSelectedEnter(position, ToolIpssActivity.class);
                showQuestion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ToolIpssActivity.class);
                moveToPage(currentIndex - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ToolIpssActivity.class);
                moveToPage(currentIndex + 1);
            }
        });
    }

    /**
     * Chooses the button state from the position. For example, with 7 questions, position 0 shows
     * "1/7" with previous disabled, position 6 shows "7/7" with previous enabled and next as
     * submit, and a one-question list goes straight to the submit label.
     */
    private void showQuestion(int position) {
        String current = String.valueOf(position + 1 + "/" + questions.size());
        countText.setText(current);
        questionText.setText(questions.get(position).content);
        if (questions.size() == 1) {
            lastButton.setText(R.string.tip_question_first);
            lastButton.setEnabled(false);
            nextButton.setText(R.string.tip_question_submit);
        } else if (position == 0) {
            lastButton.setText(R.string.tip_question_first);
            lastButton.setEnabled(false);
            nextButton.setText(R.string.tip_question_next);
        } else if (position == questions.size() - 1) {
            lastButton.setEnabled(true);
            lastButton.setText(R.string.tip_question_last);
            nextButton.setText(R.string.tip_question_submit);
        } else {
            lastButton.setEnabled(true);
            lastButton.setText(R.string.tip_question_last);
            nextButton.setText(R.string.tip_question_next);
        }
        currentIndex = position;
    }

    /**
     * A target equal to the question count means submit: on the last page (index 6 of 7), next
     * asks for 7, which equals size and produces the result; any other target only changes the
     * pager page, whose listener then calls showQuestion.
     */
    private void moveToPage(int position) {
        if (questions != null) {
            if (questions.size() == position) {
                int result = 0;
                // Sums scores for ids 1..size.
                for (int i = 1; i <= scores.size(); i++) {
                    result += scores.get(i); // 分数
                }
                // 跳转至结果界面，传递bundle
                Intent intent = new Intent(this, ToolResultActivity.class);
                ArrayList<ListItemKeyValue> items = new ArrayList<ListItemKeyValue>();
                items.add(new ListItemKeyValue(getString(R.string.tool_result), getResultDescription(result)));
                intent.putParcelableArrayListExtra("result", items);
                startActivity(intent);
                // Finishing removes the questionnaire from the back stack, so pressing back on the
                // result screen does not reopen it.
                finish();
            } else {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Public and called from each answer row's click handler; it replaces any earlier choice for
     * the question, so the map holds one score per id.
     */
    public void recordAnswer(int questionId, int answerIndex) {
        if (scores == null) {
            scores = new HashMap<Integer, Integer>();
        }
        scores.remove(questionId);
        scores.put(questionId, answerIndex);
    }

    /**
     * Maps the summed score to a text band: 0, 1–7, 8–19 and 20–34. For example, a sum of 12 falls
     * in 8–19 and returns toolist_qlx_temp22; a sum below 0 or at least 35 returns an empty
     * string.
     */
    private String getResultDescription(int n) {
        if (n >= 0 && n < 1) {
            return getString(R.string.toolist_qlx_temp20);
        } else if (n >= 1 && n < 8) {
            return getString(R.string.toolist_qlx_temp21);
        } else if (n >= 8 && n < 20) {
            return getString(R.string.toolist_qlx_temp22);
        } else if (n >= 20 && n < 35) {
            return getString(R.string.toolist_qlx_temp23);
        } else return "";
    }

}
