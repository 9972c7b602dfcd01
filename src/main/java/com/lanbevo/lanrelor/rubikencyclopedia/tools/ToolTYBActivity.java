/*
 * Computes a waist-to-hip ratio from two whole-number inputs and a gender choice, and opens
 * ToolResultActivity with the matching risk text. TextWatcherUtils is given both fields and the
 * submit button. The click handler parses and range-checks both values, and getRiskLevel maps the
 * ratio to one of four string resources using gender-specific bands.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontRadiobox;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.utils.TextWatcherUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class ToolTYBActivity extends BaseActivity {
    private EditText waistInput, hipInput;
    private FontRadiobox manRadio, womanRadio;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_tyb);
        initViews();
        initListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.encyclopedia_tools_ytb);
        waistInput = (EditText) findViewById(R.id.edtv_yw);
        hipInput = (EditText) findViewById(R.id.edtv_tw);
        manRadio = (FontRadiobox) findViewById(R.id.ftcb_man);
        womanRadio = (FontRadiobox) findViewById(R.id.ftcb_woman);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void initListeners() {
        new TextWatcherUtils().addEditText(hipInput).addEditText(waistInput).setSubmitButton(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ToolTYBActivity.class);
                int w = Integer.parseInt(hipInput.getText().toString()); // 髋围
                int y = Integer.parseInt(waistInput.getText().toString()); // 腰围
                // Waist is checked before hip, so when both are out of range only the waist toast
                // appears; each must lie in 1..200.
                if (y < 1 || y > 200) {
                    Toaster.showShort(ToolTYBActivity.this, getString(R.string.encyclopedia_tools_tip12));
                    return;
                }
                if (w < 1 || w > 200) {
                    Toaster.showShort(ToolTYBActivity.this, getString(R.string.encyclopedia_tools_tip13));
                    return;
                }
                // 跳转至结果界面，传递bundle
                Intent intent = new Intent(ToolTYBActivity.this, ToolResultActivity.class);
                ArrayList<ListItemKeyValue> items = new ArrayList<ListItemKeyValue>();
                items.add(new ListItemKeyValue(getString(R.string.tool_result), getRiskLevel(y, w)));
                intent.putParcelableArrayListExtra("result", items);
                startActivity(intent);
                finish();
            }
        });
    }

    // 判断腹型肥胖的风险等级
    private String getRiskLevel(int y, int w) {
        // The hip check above guarantees w ≥ 1, so the division never divides by zero, and with y
        // ≥ 1 the ratio is always positive.
        float riskNumber = (float) y / w;
        String result = null;
        // The male bands are <0.85, 0.85 up to 0.91, and ≥0.91. Any other state, a woman or
        // neither box checked, uses the four female bands. For example, waist 80 and hip 100 give
        // 0.8, which is tyb1 for a man and tyb2 for a woman.
        if (manRadio.isChecked()) {
            if (riskNumber >= 0 && riskNumber < 0.85) {
                result = getString(R.string.encyclopedia_tools_tyb1);
            }
            if (riskNumber >= 0.85 && riskNumber < 0.91) {
                result = getString(R.string.encyclopedia_tools_tyb2);
            }
            if (riskNumber >= 0.91) {
                result = getString(R.string.encyclopedia_tools_tyb3);
            }
        } else {
            if (riskNumber >= 0 && riskNumber < 0.67) {
                result = getString(R.string.encyclopedia_tools_tyb1);
            }
            if (riskNumber >= 0.67 && riskNumber < 0.81) {
                result = getString(R.string.encyclopedia_tools_tyb2);
            }
            if (riskNumber >= 0.81 && riskNumber < 0.86) {
                result = getString(R.string.encyclopedia_tools_tyb4);
            }
            if (riskNumber >= 0.86) {
                result = getString(R.string.encyclopedia_tools_tyb3);
            }
        }
        // Since the validated ratio is always positive and the bands in each branch cover every
        // value from 0 upward, a non-null string is returned.
        return result;
    }

}
