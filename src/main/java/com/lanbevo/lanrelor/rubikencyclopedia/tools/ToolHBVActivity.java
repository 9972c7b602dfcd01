/*
 * Runs a five-question yes/no screen and maps the combination of answers to one text from a string
 * array. Each of five RadioGroups reports to onCheckedChanged, which enables submit only once
 * every group has a selection. On submit, readAnswers turns each group into yes or no by checking
 * its first child. onClick then matches the five answers against fourteen fixed patterns, falls
 * back to a default text, sends the text under the key "result" to ToolResultActivity and
 * finishes.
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

@Instrumented
public class ToolHBVActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

   /**
    * Answer codes that are only compared for equality, so their numeric values carry no meaning of
    * their own.
    */
   private static final int optionYes = 1;
   private static final int optionNo = 2;
   /**
    * These start as yes, but readAnswers overwrites all five before onClick reads them, so the
    * initial value never reaches a result.
    */
   private int answer1 = optionYes;
   private int answer2 = optionYes;
   private int answer3 = optionYes;
   private int answer4 = optionYes;
   private int answer5 = optionYes;
   private Button submitButton;
   /**
    * Loaded from resources in onCreate. onClick indexes up to 14, so the array must hold at least
    * fifteen entries.
    */
   private String[] results;

   private RadioGroup questionGroup1;
   private RadioGroup questionGroup2;
   private RadioGroup questionGroup3;
   private RadioGroup questionGroup4;
   private RadioGroup questionGroup5;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      com.bonree.agent.android.harvest.ActivityInfo.startTraceActivity(this.getClass().getName());
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_activity_tool_hbv);
      initViews();
      // results is read only on submit, so loading it after initViews still fills it before it can
      // be used.
      loadResults();
      com.bonree.agent.android.harvest.ActivityInfo.endTraceActivity(this.getClass().getName());
   }

   private void initViews() {
      new HeaderView(this).setTitleResId(R.string.encyclopedia_tools_hbv);

      questionGroup1 = (RadioGroup) findViewById(R.id.rg_hbv_a);
      questionGroup1.setOnCheckedChangeListener(this);
      questionGroup2 = (RadioGroup) findViewById(R.id.rg_hbv_b);
      questionGroup2.setOnCheckedChangeListener(this);
      questionGroup3 = (RadioGroup) findViewById(R.id.rg_hbv_c);
      questionGroup3.setOnCheckedChangeListener(this);
      questionGroup4 = (RadioGroup) findViewById(R.id.rg_hbv_d);
      questionGroup4.setOnCheckedChangeListener(this);
      questionGroup5 = (RadioGroup) findViewById(R.id.rg_hbv_e);
      questionGroup5.setOnCheckedChangeListener(this);

      submitButton = (Button) findViewById(R.id.bt_submit);
      submitButton.setOnClickListener(this);
   }

   private void loadResults() {
      results = getResources().getStringArray(R.array.tool_hbv_result);
   }


   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // getCheckedRadioButtonId returns -1 for a group with no selection, so the button is enabled
      // only when all five groups have one. This runs on a change in any group, whichever group
      // triggered it.
      if (questionGroup1.getCheckedRadioButtonId() != -1
            && questionGroup2.getCheckedRadioButtonId() != -1
            && questionGroup3.getCheckedRadioButtonId() != -1
            && questionGroup4.getCheckedRadioButtonId() != -1
            && questionGroup5.getCheckedRadioButtonId() != -1) {
         submitButton.setEnabled(true);
      } else {
         submitButton.setEnabled(false);
      }
   }

   @Override
   public void onClick(View v) {
      CrashTrail.getInstance().onClickEventEnter(v, this);
      if (v.getId() == R.id.bt_submit) {
         // Answers are read fresh from the views on each submit rather than tracked as the
         // selections change.
         readAnswers();
         String result;
         // The fourteen patterns are all different, so each of the 32 possible combinations
         // matches at most one branch, and the order of the tests does not change the outcome. For
         // example, no, yes, yes, yes, yes gives results[0], and all yes gives results[11].
         if (answer1 == optionNo && answer2 == optionYes &&
               answer3 == optionYes && answer4 == optionYes
               && answer5 == optionYes) {
            result = results[0];
         } else if (answer1 == optionNo && answer2 == optionYes &&
               answer3 == optionNo && answer4 == optionYes
               && answer5 == optionNo) {
            result = results[1];
         } else if (answer1 == optionNo && answer2 == optionYes &&
               answer3 == optionYes && answer4 == optionNo
               && answer5 == optionNo) {
            result = results[2];
         } else if (answer1 == optionNo && answer2 == optionYes &&
               answer3 == optionNo && answer4 == optionYes
               && answer5 == optionYes) {
            result = results[3];
         } else if (answer1 == optionNo && answer2 == optionYes &&
               answer3 == optionNo && answer4 == optionNo
               && answer5 == optionNo) {
            result = results[4];
         } else if (answer1 == optionNo && answer2 == optionYes &&
               answer3 == optionYes && answer4 == optionYes
               && answer5 == optionNo) {
            result = results[5];
         } else if (answer1 == optionYes && answer2 == optionYes &&
               answer3 == optionYes && answer4 == optionYes
               && answer5 == optionNo) {
            result = results[6];
         } else if (answer1 == optionYes && answer2 == optionNo &&
               answer3 == optionYes && answer4 == optionNo
               && answer5 == optionNo) {
            result = results[7];
         } else if (answer1 == optionYes && answer2 == optionNo &&
               answer3 == optionYes && answer4 == optionYes
               && answer5 == optionYes) {
            result = results[8];
         } else if (answer1 == optionYes && answer2 == optionNo &&
               answer3 == optionYes && answer4 == optionYes
               && answer5 == optionNo) {
            result = results[9];
         } else if (answer1 == optionYes && answer2 == optionYes &&
               answer3 == optionYes && answer4 == optionNo
               && answer5 == optionNo) {
            result = results[10];
         } else if (answer1 == optionYes && answer2 == optionYes &&
               answer3 == optionYes && answer4 == optionYes
               && answer5 == optionYes) {
            result = results[11];
         } else if (answer1 == optionNo && answer2 == optionNo &&
               answer3 == optionNo && answer4 == optionYes
               && answer5 == optionNo) {
            result = results[12];
         } else if (answer1 == optionNo && answer2 == optionNo &&
               answer3 == optionNo && answer4 == optionNo
               && answer5 == optionNo) {
            result = results[13];
         } else {
            // The 18 combinations not listed above all share this last entry. For example, yes,
            // no, no, no, no ends here.
            result = results[14];
         }
         Intent intent = new Intent(this, ToolResultActivity.class);
         ArrayList<ListItemKeyValue> list = new ArrayList<>();
         // The result screen receives a single row labelled with the generic result title.
         list.add(new ListItemKeyValue(getString(R.string.tool_result), result));
         intent.putParcelableArrayListExtra("result", list);
         startActivity(intent);
         finish();
      }
   }

   /**
    * Each group's first child is taken as "yes", and any other state, including a group with
    * nothing checked, is recorded as "no". The cast expects child 0 of every group to be a
    * RadioButton.
    */
   private void readAnswers() {
      RadioButton optionA;
      // 读取第一题选项
      optionA = (RadioButton) questionGroup1.getChildAt(0);
      if (optionA.isChecked()) {
         answer1 = optionYes;
      } else {
         answer1 = optionNo;
      }

      // 读取第二题选项
      optionA = (RadioButton) questionGroup2.getChildAt(0);
      if (optionA.isChecked()) {
         answer2 = optionYes;
      } else {
         answer2 = optionNo;
      }

      // 读取第三题选项
      optionA = (RadioButton) questionGroup3.getChildAt(0);
      if (optionA.isChecked()) {
         answer3 = optionYes;
      } else {
         answer3 = optionNo;
      }

      // 读取第四题选项
      optionA = (RadioButton) questionGroup4.getChildAt(0);
      if (optionA.isChecked()) {
         answer4 = optionYes;
      } else {
         answer4 = optionNo;
      }

      // 读取第五题选项
      optionA = (RadioButton) questionGroup5.getChildAt(0);
      if (optionA.isChecked()) {
         answer5 = optionYes;
      } else {
         answer5 = optionNo;
      }
   }

}
