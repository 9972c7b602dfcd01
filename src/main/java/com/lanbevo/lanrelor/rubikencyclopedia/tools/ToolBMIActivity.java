/*
 * Computes a body mass index from two text fields and hands a labelled breakdown to
 * ToolResultActivity. A single TextWatcher keeps the submit button enabled only while both fields
 * hold text. onClick parses and validates the two numbers, computes the index and calls
 * buildResultList, which picks a category and a suggestion by range. The list travels as a
 * parcelable extra under the key "result", and this screen then finishes so going back skips it.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.utils.NumberUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class ToolBMIActivity extends BaseActivity implements View.OnClickListener {

    private EditText heightInput;
    private EditText weightInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start and end calls wrap super.onCreate, layout inflation and view setup, so
        // the measured span covers the whole creation of this screen.
        com.bonree.agent.android.harvest.ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_bmi);
        initViews();
        com.bonree.agent.android.harvest.ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitle(getString(R.string.tool_bmi_title));

        // One watcher instance serves both fields and reads both of them on every change, so
        // editing either field re-evaluates the button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is tested here, so a field holding only spaces still enables the
                // button; onClick rejects that case later.
                submitButton.setEnabled(!TextUtils.isEmpty(heightInput.getText()) && !TextUtils.isEmpty(weightInput.getText()));
            }
        };
        heightInput = (EditText) findViewById(R.id.et_height);
        heightInput.addTextChangedListener(textWatcher);
        weightInput = (EditText) findViewById(R.id.et_weight);
        weightInput.addTextChangedListener(textWatcher);

        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_submit) {
            String heightString = heightInput.getText().toString().trim();
            String weightString = weightInput.getText().toString().trim();
            // Only emptiness is checked before this, so text that is not a number, or only spaces
            // (trimmed to ""), is rejected with a toast.
            float height, weight;
            try {
                height = Float.parseFloat(heightString);
                weight = Float.parseFloat(weightString);
            } catch (NumberFormatException e) {
                Toaster.showLong(this, R.string.tool_bmi_input_wrong);
                return;
            }
            // Zero is rejected because it would divide by zero in the formula below, and negative
            // values are rejected with the same toast.
            if (height <= 0 || weight <= 0) {
                Toaster.showLong(this, R.string.tool_bmi_input_wrong);
                return;
            }
            // Height is divided by 100 before squaring, so it is taken in centimetres and turned
            // into metres. For example, 170 and 65 give 65 / 1.7 / 1.7 ≈ 22.49. The arithmetic is
            // done in float and only widened to double on assignment.
            double bmi = weight / (height / 100) / (height / 100);
            Intent intent = new Intent(this, ToolResultActivity.class);
            intent.putParcelableArrayListExtra("result", buildResultList(bmi));
            startActivity(intent);
            // finish removes this input screen from the back stack, so going back from the result
            // does not return here.
            finish();
        }
    }

    /**
     * Builds three key/value rows in this order: the index formatted to two decimals, the category
     * text and the suggestion text.
     */
    private ArrayList<ListItemKeyValue> buildResultList(double bmi) {
        ArrayList<ListItemKeyValue> list = new ArrayList<>();

        String result, suggestion;
        list.add(new ListItemKeyValue(getString(R.string.tool_bmi_value), NumberUtils.formatTwoDecimals(bmi)));
        // The branches are tested top to bottom and the first match wins. Anything under 18.5 is
        // thin, so the normal branch only receives 18.5 to 24.0 inclusive. Above 24.0 and under
        // 28.0 is slightly fat, and 28.0 or more reaches the last branch. For instance 22.49 is
        // normal, 24.5 is slightly fat and 30 is fat.
        if (bmi < 18.5) {
            result = getString(R.string.tool_bmi_result_thin);
            suggestion = getString(R.string.tool_bmi_result_1);
        } else if (bmi >= 18.0 && bmi <= 24.0) {
            result = getString(R.string.tool_bmi_result_normal);
            suggestion = getString(R.string.tool_bmi_result_2);
        } else if (bmi > 24.0 && bmi < 28.0) {
            result = getString(R.string.tool_bmi_result_little_fat);
            suggestion = getString(R.string.tool_bmi_result_3);
        } else {
            result = getString(R.string.tool_bmi_result_fat);
            suggestion = getString(R.string.tool_bmi_result_4);
        }
        list.add(new ListItemKeyValue(getString(R.string.tool_bmi_result), result));
        list.add(new ListItemKeyValue(getString(R.string.tool_bmi_suggestion), suggestion));
        return list;
    }
}
