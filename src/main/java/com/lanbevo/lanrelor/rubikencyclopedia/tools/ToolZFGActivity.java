/*
 * Runs a twenty-question questionnaire and turns the answers into one verdict text. Each row's
 * radio group writes a score into its ZFGQuestionModel (yes 3, unsure 1, no 0). The first time a
 * question is answered, the row also increases answeredCount, and the submit button is enabled
 * once that count reaches the list size. On submit the scores are summed, buildResultText picks
 * one of four strings, and that text goes to ToolResultActivity under "result" before this screen
 * closes. onCreate must find the views before wiring the submit listener, and must fill questions
 * before building the adapter, since each step reads the fields the one before it sets.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ZFGQuestionModel;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class ToolZFGActivity extends BaseActivity {
    /**
     * Shared by the submit handler, which sums it, and by the adapter rows, which write each
     * model's answer into it. Its size is also the answered count needed to enable submit.
     */
    ArrayList<ZFGQuestionModel> questions;
    private SuperScrollRecyclerView recyclerView;
    private Button submitButton;
    /**
     * Counts questions answered at least once. It only grows, because changing an answer does not
     * increment it again.
     */
    private int answeredCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_zfg);
        initViews();
        setSubmitListener();
        initQuestions();
        initAdapter();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.encyclopedia_tools_zfg);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // An Android view can belong to only one parent, so the button is detached from its layout
        // parent before it is handed to the list view.
        ViewGroup footer = (ViewGroup) submitButton.getParent();
        footer.removeView(submitButton);
        recyclerView.b(submitButton);
    }

    private void setSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,ToolZFGActivity.class);
                // With twenty questions scoring at most 3 each, the sum lies in 0..60 once every
                // question is answered; for example, all "unsure" gives 20.
                int sum = 0;
                for (int i = 0; i < questions.size(); i++) {
                    sum += questions.get(i).selectedIndex;
                }
                Intent intent = new Intent(ToolZFGActivity.this, ToolResultActivity.class);
                ArrayList<ListItemKeyValue> results = new ArrayList<ListItemKeyValue>();
                results.add(new ListItemKeyValue(getString(R.string.tool_result), buildResultText(sum)));
                intent.putParcelableArrayListExtra("result", results);
                // finish() removes the questionnaire from the back stack, so going back from the
                // result screen does not show the filled-in answers again.
                startActivity(intent);
                finish();
            }
        });
    }

    private void initQuestions() {
        questions = new ArrayList<ZFGQuestionModel>();
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp1)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp2)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp3)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp4)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp5)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp6)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp7)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp8)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp9)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp10)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp11)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp12)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp13)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp14)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp15)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp16)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp17)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp18)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp19)));
        questions.add(new ZFGQuestionModel(getString(R.string.toolist_zfg_temp20)));
    }

    private void initAdapter() {
        // Uses one row layout per question, and binds each row to the same model objects the
        // submit handler later sums.
        RecyclerAdapter<ZFGQuestionModel> adapter = new RecyclerAdapter<ZFGQuestionModel>(this, questions, new int[]{R.layout.list_item_zfg_question}) {
            @Override
            protected void a(RecyclerAdapterHelper holder, final ZFGQuestionModel model) {
                holder.a(R.id.tv_question, model.questionText);
                RadioGroup rg = (RadioGroup) holder.a(R.id.radg_answer);
                // The old listener is removed before the checked state is restored. Otherwise
                // check or clearCheck on a recycled row would fire the listener of the model
                // previously bound there and miscount or overwrite its answer.
                rg.setOnCheckedChangeListener(null);
                // Restores the saved answer: score 3 checks yes, 1 checks unsure, and any other
                // score checks no.
                if (!model.checked) rg.clearCheck();
                else rg.check(model.selectedIndex == 3 ? R.id.ftcb_yes : model.selectedIndex == 1 ? R.id.ftcb_unsure : R.id.ftcb_no);
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // This check runs before model.checked is set, so only a question's first
                        // answer counts. When the twentieth distinct question gets answered, the
                        // count equals the list size and submit is enabled.
                        if (!model.checked) answeredCount++;
                        if (answeredCount == questions.size()) submitButton.setEnabled(true);
                        model.checked = true;
                        // An id matching none of the three buttons leaves selectedIndex unchanged
                        // but still marks the question as answered.
                        if (checkedId == R.id.ftcb_yes) {
                            model.selectedIndex = 3;
                        } else if (checkedId == R.id.ftcb_unsure) {
                            model.selectedIndex = 1;
                        } else if (checkedId == R.id.ftcb_no) {
                            model.selectedIndex = 0;
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The bands are half-open: 0-9 gives temp24, 10-24 temp22, 25-39 temp23, and 40 or more
     * temp21. A sum of 20 lands in the second band.
     */
    private String buildResultText(int sum) {
        if (sum >= 0 && sum < 10) return getString(R.string.toolist_zfg_temp24);
        else if (sum >= 10 && sum < 25) return getString(R.string.toolist_zfg_temp22);
        else if (sum >= 25 && sum < 40) return getString(R.string.toolist_zfg_temp23);
        else if (sum >= 40) return getString(R.string.toolist_zfg_temp21);
        // Reached only for a negative sum.
        return "";
    }
}
