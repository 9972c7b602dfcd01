/*
 * Scores a thirteen-question yes/no checklist and shows one of three verdict texts. Every
 * RadioGroup shares onCheckedChanged, which recounts the score from scratch and enables submit
 * only once all thirteen groups have a selection. The anonymous click listener reads the stored
 * score and picks a text from a string array by threshold. It then passes that text under the key
 * "result" to ToolResultActivity and finishes this screen.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 功能描述:高血压检测
 */
@Instrumented
public class ToolHypertensionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup questionGroup1;
    private RadioGroup questionGroup2;
    private RadioGroup questionGroup3;
    private RadioGroup questionGroup4;
    private RadioGroup questionGroup5;
    private RadioGroup questionGroup6;
    private RadioGroup questionGroup7;
    private RadioGroup questionGroup8;
    private RadioGroup questionGroup9;
    private RadioGroup questionGroup10;
    private RadioGroup questionGroup11;
    private RadioGroup questionGroup12;
    private RadioGroup questionGroup13;
    private Button submitButton;
    private String[] results;
    /**
     * Written only by onCheckedChanged and read by the submit listener, so it reflects the
     * selections as of the last change in any group.
     */
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.bonree.agent.android.harvest.ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_hypertension);
        loadResults(savedInstanceState);
        initViews();
        com.bonree.agent.android.harvest.ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void loadResults(Bundle savedInstanceState) {
        // The click listener indexes 0 to 2, so this array must hold at least three entries.
        results = getResources().getStringArray(R.array.tool_hypertension_test_result);
    }

    private void initViews() {
        new HeaderView(this).setTitle(getString(R.string.tool_hypertension_title));

        // Each group is registered with this activity as its listener, so a change in any of the
        // thirteen recomputes both the score and the button state.
        questionGroup1 = (RadioGroup) findViewById(R.id.rg_answer1);
        questionGroup1.setOnCheckedChangeListener(this);
        questionGroup2 = (RadioGroup) findViewById(R.id.rg_answer2);
        questionGroup2.setOnCheckedChangeListener(this);
        questionGroup3 = (RadioGroup) findViewById(R.id.rg_answer3);
        questionGroup3.setOnCheckedChangeListener(this);
        questionGroup4 = (RadioGroup) findViewById(R.id.rg_answer4);
        questionGroup4.setOnCheckedChangeListener(this);
        questionGroup5 = (RadioGroup) findViewById(R.id.rg_answer5);
        questionGroup5.setOnCheckedChangeListener(this);
        questionGroup6 = (RadioGroup) findViewById(R.id.rg_answer6);
        questionGroup6.setOnCheckedChangeListener(this);
        questionGroup7 = (RadioGroup) findViewById(R.id.rg_answer7);
        questionGroup7.setOnCheckedChangeListener(this);
        questionGroup8 = (RadioGroup) findViewById(R.id.rg_answer8);
        questionGroup8.setOnCheckedChangeListener(this);
        questionGroup9 = (RadioGroup) findViewById(R.id.rg_answer9);
        questionGroup9.setOnCheckedChangeListener(this);
        questionGroup10 = (RadioGroup) findViewById(R.id.rg_answer10);
        questionGroup10.setOnCheckedChangeListener(this);

        questionGroup11 = (RadioGroup) findViewById(R.id.rg_answer11);
        questionGroup11.setOnCheckedChangeListener(this);

        questionGroup12 = (RadioGroup) findViewById(R.id.rg_answer12);
        questionGroup12.setOnCheckedChangeListener(this);

        questionGroup13 = (RadioGroup) findViewById(R.id.rg_answer13);
        questionGroup13.setOnCheckedChangeListener(this);

        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ToolHypertensionActivity.class);
                String result;
                // Thresholds on the count of yes answers: 0 to 2 give results[0], 3 or 4 give
                // results[1], and 5 or more, up to 13, give results[2]. For instance, four yes
                // answers fall into results[1].
                if (score < 3) {
                    result = results[0];
                } else if (score < 5) {
                    result = results[1];
                } else {
                    result = results[2];
                }
                Intent intent = new Intent(ToolHypertensionActivity.this, ToolResultActivity.class);
                ArrayList<ListItemKeyValue> list = new ArrayList<>();
                list.add(new ListItemKeyValue(getString(R.string.tool_result), result));
                intent.putParcelableArrayListExtra("result", list);
                startActivity(intent);
                // Finishing removes the checklist from the back stack, so returning from the
                // result skips it.
                finish();
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The score is the number of groups whose first child ("yes") is checked.
        score = 0;
        // Recounting every group, instead of adjusting the score by the one that changed, keeps it
        // correct when a group switches from yes to no. The cast expects child 0 of each group to
        // be a RadioButton.
        for (RadioGroup question : new RadioGroup[]{questionGroup1, questionGroup2, questionGroup3,
                questionGroup4, questionGroup5, questionGroup6, questionGroup7, questionGroup8, questionGroup9,
                questionGroup10, questionGroup11, questionGroup12, questionGroup13}) {
            if (((RadioButton) question.getChildAt(0)).isChecked()) {
                score += 1;
            }
        }
        // A group reports -1 when nothing in it is selected. Requiring all thirteen keeps submit
        // disabled until every question has an answer, so the score read on submit covers the
        // whole checklist.
        if (questionGroup1.getCheckedRadioButtonId() != -1
                && questionGroup2.getCheckedRadioButtonId() != -1
                && questionGroup3.getCheckedRadioButtonId() != -1
                && questionGroup4.getCheckedRadioButtonId() != -1
                && questionGroup5.getCheckedRadioButtonId() != -1
                && questionGroup6.getCheckedRadioButtonId() != -1
                && questionGroup7.getCheckedRadioButtonId() != -1
                && questionGroup8.getCheckedRadioButtonId() != -1
                && questionGroup9.getCheckedRadioButtonId() != -1
                && questionGroup10.getCheckedRadioButtonId() != -1
                && questionGroup11.getCheckedRadioButtonId() != -1
                && questionGroup12.getCheckedRadioButtonId() != -1
                && questionGroup13.getCheckedRadioButtonId() != -1) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }
}
