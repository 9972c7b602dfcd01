/*
 * Estimates a due date from a date chosen in a picker and shows it on ToolResultActivity. onClick
 * reads the picker's selected value and rejects a date later than the current moment with a toast.
 * Otherwise calculateDueDate adds a fixed number of days and formats the result. The single
 * formatted row is passed as a parcelable list under the key "result", and this screen finishes.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.DateUtils;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.utils.DatePickerUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@Instrumented
public class ToolChildBirthActivity extends BaseActivity implements View.OnClickListener {

    private DatePickerUtils datePicker;
    private Button submitButton;
    /**
     * Number of days added to the selected date to reach the estimated due date.
     */
    private static final int pregnancyDays = 280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.bonree.agent.android.harvest.ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_childbirth);
        initViews();
        com.bonree.agent.android.harvest.ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitle(getString(R.string.tool_childbirth_title));
        // The picker helper is created with this activity and is queried only when submit is
        // pressed, so the date is read as it stands at that moment.
        datePicker = new DatePickerUtils(this);
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_submit) {
            Date currentDate = new Date();
            Date selectedDate = DateUtils.parseDate(datePicker.getSelectedDate());
            // Only a date strictly after the current moment is rejected. Today or any earlier date
            // proceeds, however far back it is.
            if (currentDate.before(selectedDate)) {
                Toaster.showLong(this, R.string.tool_childbirth_input_wrong);
                return;
            }
            String result = calculateDueDate(selectedDate);
            Intent intent = new Intent(this, ToolResultActivity.class);

            ArrayList<ListItemKeyValue> list = new ArrayList<>();
            list.add(new ListItemKeyValue(getString(R.string.tool_childbirth_self_tip), result));
            intent.putParcelableArrayListExtra("result", list);

            startActivity(intent);
            finish();
        }
    }

    /**
     * Works on a Calendar in the default time zone and locale, so the day addition follows
     * calendar days rather than fixed millisecond steps.
     */
    private String calculateDueDate(Date selectedDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Calendar.add on DAY_OF_YEAR carries into the year. For example, day 100 of a 365-day
        // year plus 280 lands on day 15 of the following year.
        calendar.add(Calendar.DAY_OF_YEAR, pregnancyDays);
        return DateUtils.formatDate(calendar.getTime());
    }
}
