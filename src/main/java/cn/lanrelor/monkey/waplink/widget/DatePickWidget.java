/*
 * Bridge handler that opens a native date picker and returns the chosen day to the page as a
 * 'yyyy-MM-dd' string. The picker starts on the date given in the message when that parses,
 * otherwise on today. The listener reports through the event id captured when the dialog opened,
 * and a shared flag lets only every other onDateSet call reach the page.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;
import cn.lanrelor.monkey.waplink.utils.DateUtils;

import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期选择器
 */

public class DatePickWidget extends AbsMonkeyWidget<Activity, Fragment> {

    /**
     * Toggled by the date listener; reset to true each time a picker opens, so the first onDateSet
     * after opening is always delivered.
     */
    Boolean callbackEnabled = true;

    public DatePickWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginDateSelectorArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        showDatePicker(getContext(), monkeyMessage);
        return true;
    }

    private void showDatePicker(Context context, MonkeyMessage monkeyMessage) {
        final Calendar calendar = Calendar.getInstance();
        String date = monkeyMessage.optString("date");
        final int eventId = monkeyMessage.getEventId();

        // Empty, blank or unparsable dates leave the calendar at the current time; for example, an
        // input with slashes gives null from parseDate, and the picker opens on today.
        if(date != null && date.trim().length() > 0) {
            Date tempDate = DateUtils.parseDate(date);
            if (tempDate != null) {
                calendar.setTime(tempDate);
            }
        }

        callbackEnabled = true;
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // 每两次 onDateSet 只回调一次
                if(callbackEnabled ) {
                    calendar.set(Calendar.YEAR, year);
                    // The month is zero-based in both DatePicker and Calendar, so it is stored
                    // unchanged.
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    String formatDate = DateUtils.formatDate(calendar.getTime());

                    Map<String, Object> callbackMap = new HashMap<>();
                    callbackMap.put("R", "200");
                    callbackMap.put("date", formatDate);

                    dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, callbackMap));
                    // After a delivered callback the next onDateSet is swallowed and flips the
                    // flag back, so calls alternate: the first is sent, the second dropped, the
                    // third sent.
                    callbackEnabled = false;
                } else {
                    callbackEnabled = true;
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
