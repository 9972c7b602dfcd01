/*
 * Estimates a smoking figure from a years value, a per-day quantity and a chosen degree, then
 * opens ToolResultActivity with the result. A shared TextWatcher enables submit only while both
 * inputs have text. onClick parses and range-checks the inputs, computes the value and sends it as
 * one key/value item with type 2, which makes the result screen call ViewUtils.setGone on its
 * smoking tip view.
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

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontRadiobox;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.utils.NumberUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class ToolSmokingActivity extends BaseActivity implements View.OnClickListener {
    private EditText timeInput, quantityInput;
    private FontRadiobox heavyRadio, normalRadio, lightRadio;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_smoke);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitle(getString(R.string.tool_smoke_title));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads submitButton, which initViews assigns only after attaching the
                // watcher; this works because the callback runs only on later edits.
                submitButton.setEnabled(
                        !TextUtils.isEmpty(timeInput.getText()) && !TextUtils.isEmpty(quantityInput.getText()));
            }
        };

        timeInput = (EditText) findViewById(R.id.et_smoke_time);
        timeInput.addTextChangedListener(watcher);
        quantityInput = (EditText) findViewById(R.id.et_smoke_quantity);
        quantityInput.addTextChangedListener(watcher);
        heavyRadio = (FontRadiobox) findViewById(R.id.tool_smoke_ra_h);
        normalRadio = (FontRadiobox) findViewById(R.id.tool_smoke_ra_n);
        lightRadio = (FontRadiobox) findViewById(R.id.tool_smoke_ra_l);
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_submit) {
            String timeStr = timeInput.getText().toString().trim();
            String quantityStr = quantityInput.getText().toString().trim();

            // Text that is not a number, such as a lone ".", is rejected with its field's toast.
            Float years, daysQuantity;
            try {
                years = Float.parseFloat(timeStr);
            } catch (NumberFormatException e) {
                Toaster.showLong(this, R.string.tool_smoke_input_wrong_time);
                return;
            }
            try {
                daysQuantity = Float.parseFloat(quantityStr);
            } catch (NumberFormatException e) {
                Toaster.showLong(this, R.string.tool_smoke_input_wrong_amount_1);
                return;
            }
            // Years must lie in (0, 100]; 0, negatives and 100.5 are rejected with the time toast,
            // while exactly 100 passes.
            if (years > 100 || years <= 0) {
                Toaster.showLong(this, R.string.tool_smoke_input_wrong_time);
                return;
            }

            if (daysQuantity <= 0) {
                Toaster.showLong(this, R.string.tool_smoke_input_wrong_amount_1);
                return;
            }

            // The degree factor defaults to 1 when no radio box is checked; heavy, normal and
            // light give 11, 7 and 5, tested in that order.
            int degree = 1;
            if (heavyRadio.isChecked()) {
                degree = 11;
            } else if (normalRadio.isChecked()) {
                degree = 7;
            } else if (lightRadio.isChecked()) {
                degree = 5;
            }

            // Computes degree × (perDay × years × 365 / 60) / 24. For example, normal (7), 10 per
            // day for 2 years: 10 × 730 = 7300, divided by 60 is 121.67, times 7 is 851.67, and
            // divided by 24 is about 35.49 before NumberUtils.formatTwoDecimals.
            String value = getString(R.string.tool_smoke_result_title_3,
                    NumberUtils.formatTwoDecimals(degree * (daysQuantity * (years * 365) / 60) / 24));

            Intent intent = new Intent(this, ToolResultActivity.class);
            intent.putExtra("type", 2);//类型为2时结果页显示吸烟提示
            ArrayList<ListItemKeyValue> items = new ArrayList<ListItemKeyValue>();
            items.add(new ListItemKeyValue(getString(R.string.tool_smoke_result_title_2), value));
            intent.putParcelableArrayListExtra("result", items);
            startActivity(intent);
            // Finishing means back from the result screen leaves the tool instead of returning to
            // the filled form.
            finish();
        }
    }
}
