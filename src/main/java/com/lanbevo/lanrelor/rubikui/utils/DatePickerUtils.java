/*
 * Drives three cyclic wheels for year, month and day, starting at today and keeping the day
 * wheel's range in step with the chosen month and year. Wheel items are offsets: the year index is
 * year minus MIN_YEAR, the month index is month minus 1 and the day index is day minus 1. Each
 * constructor finds the wheels and reads today's date, builds the month lists, then calls
 * setupWheels, which needs both. Listeners on the year and month wheels swap the day adapter and
 * pull the day back when it no longer fits, the day listener records selectedDay, and
 * getSelectedDate reads the indexes back as yyyy-MM-dd.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.app.Activity;
import android.view.View;

import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.NumericWheelAdapter;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.OnWheelChangedListener;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class DatePickerUtils {

    private List<String> longMonths;
    private List<String> shortMonths;
    WheelView yearWheel, monthWheel, dayWheel;

    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private NumericWheelAdapter day28Adapter;
    private NumericWheelAdapter day29Adapter;
    private NumericWheelAdapter day30Adapter;
    private NumericWheelAdapter day31Adapter;

    /**
     * Years 1990 to 2100 give 111 items; 2024 sits at index 34.
     */
    private static int MIN_YEAR = 1990;
    private static int MAX_YEAR = 2100;
    int currentYear, currentMonth, currentDay;

    int selectedDay;

    public DatePickerUtils(Activity activity) {
        initWheels(activity);
        initMonthLists();
        setupWheels();
    }

    public DatePickerUtils(View datePickerView) {
        initWheels(datePickerView);
        initMonthLists();
        setupWheels();
    }

    private void initMonthLists() {
        // Months with 31 and with 30 days, kept as strings because lookups use String.valueOf of a
        // 1-based month; February is in neither list.
        final String[] longMonth = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        final String[] shortMonth = new String[]{"4", "6", "9", "11"};
        longMonths = Arrays.asList(longMonth);
        shortMonths = Arrays.asList(shortMonth);
    }

    private void initWheels(View datePickerView) {
        yearWheel = (WheelView) datePickerView.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) datePickerView.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) datePickerView.findViewById(R.id.wheel_day);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, which matches the month wheel index directly.
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }


    private void initWheels(Activity activity) {


        yearWheel = (WheelView) activity.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) activity.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) activity.findViewById(R.id.wheel_day);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

    }

    public void setupWheels() {
        yearWheel.setAdapter(this.getOrCreateAdapter(yearAdapter, MIN_YEAR, MAX_YEAR, "%04d" + "年"));
        yearWheel.setCyclic(true);
        yearWheel.setCurrentItem(currentYear - MIN_YEAR);

        monthWheel.setAdapter(this.getOrCreateAdapter(monthAdapter, 1, 12, "%02d" + "月"));
        monthWheel.setCyclic(true);
        monthWheel.setCurrentItem(currentMonth);

        dayWheel.setCyclic(true);

        // currentMonth + 1 is the calendar month; for February a leap year is divisible by 4 but
        // not by 100, or by 400, so 2000 and 2024 get 29 days and 2100 gets 28.
        if (longMonths.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setAdapter(this.getOrCreateAdapter(day31Adapter, 1, 31, "%02d" + "日"));
        } else if (shortMonths.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setAdapter(this.getOrCreateAdapter(day30Adapter, 1, 30, "%02d" + "日"));
        } else if ((currentYear % 4 == 0) && (currentYear % 100 != 0) ||
                (currentYear % 400 == 0)) {
            dayWheel.setAdapter(this.getOrCreateAdapter(day29Adapter, 1, 29, "%02d" + "日"));
        } else {
            dayWheel.setAdapter(this.getOrCreateAdapter(day28Adapter, 1, 28, "%02d" + "日"));
        }
        dayWheel.setCurrentItem(currentDay - 1);

        // selectedDay starts at today's day and is the value the listeners compare against when
        // shrinking the range.
        selectedDay = currentDay;

        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only February depends on the year; a 31- or 30-day month keeps its range
                // whatever year is chosen.
                int year_num = newValue + MIN_YEAR;
                if (longMonths.contains(String.valueOf((monthWheel.getCurrentItem() + 1)))) {
                    dayWheel.setAdapter(getOrCreateAdapter(day31Adapter, 1, 31, "%02d日"));
                } else if (shortMonths.contains(String.valueOf((monthWheel.getCurrentItem() + 1)))) {
                    dayWheel.setAdapter(getOrCreateAdapter(day30Adapter, 1, 30, "%02d日"));
                } else if ((year_num % 4 == 0) && (year_num % 100 != 0) || (year_num % 400 == 0)) {
                    dayWheel.setAdapter(getOrCreateAdapter(day29Adapter, 1, 29, "%02d日"));
                    if (selectedDay > 29) {
                        dayWheel.setCurrentItem(28);
                    }
                } else {
                    dayWheel.setAdapter(getOrCreateAdapter(day28Adapter, 1, 28, "%02d日"));
                    // Example: 29 February 2024 moved to 2023 takes the 28-day range, and since
                    // selectedDay 29 > 28 the wheel moves to index 27, day 28.
                    if (selectedDay > 28) {
                        dayWheel.setCurrentItem(27);
                    }
                }
            }
        };
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if (longMonths.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(getOrCreateAdapter(day31Adapter, 1, 31, "%02d日"));
                } else if (shortMonths.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(getOrCreateAdapter(day30Adapter, 1, 30, "%02d日"));
                    // Example: 31 March moved to April (new index 3, month 4) takes the 30-day
                    // range, and selectedDay 31 > 30 moves the wheel to index 29, day 30.
                    if (selectedDay > 30) {
                        dayWheel.setCurrentItem(29);
                    }
                } else {
                    // For February the leap test uses the year currently shown on the year wheel.
                    if (((yearWheel.getCurrentItem() + MIN_YEAR) % 4 == 0) && ((yearWheel.getCurrentItem() + MIN_YEAR) % 100 != 0) ||
                            ((yearWheel.getCurrentItem() + MIN_YEAR) % 400 == 0)) {
                        dayWheel.setAdapter(getOrCreateAdapter(day29Adapter, 1, 29, "%02d日"));
                        if (selectedDay > 29) {
                            dayWheel.setCurrentItem(28);
                        }
                    } else {
                        dayWheel.setAdapter(getOrCreateAdapter(day31Adapter, 1, 28, "%02d日"));
                        if (selectedDay > 28) {
                            dayWheel.setCurrentItem(27);
                        }
                    }
                }
            }
        };
        OnWheelChangedListener dayListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index to day: item 0 is day 1.
                selectedDay = newValue + 1;
            }
        };
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        dayWheel.addChangingListener(dayListener);
    }

    /**
     * Returns the given adapter when it is non-null, otherwise a new one covering min to max with
     * format.
     */
    private NumericWheelAdapter getOrCreateAdapter(NumericWheelAdapter adapter, int min, int max, String format) {
        return adapter == null ? new NumericWheelAdapter(min, max, format) : adapter;
    }

    public String getSelectedDate() {
        StringBuffer sb = new StringBuffer();
        // Example: year index 34, month index 1 and day index 8 give "2024-02-09".
        sb.append(yearWheel.getCurrentItem() + MIN_YEAR).append("-")
                .append(padTwoDigits(monthWheel.getCurrentItem() + 1)).append("-")
                .append(padTwoDigits(dayWheel.getCurrentItem() + 1));
        return sb.toString();
    }

    public String padTwoDigits(int number) {
        String padFactor = "0";
        String result = "";
        // Only 1 to 9 get a leading zero; 0, negatives and two-digit numbers come back unchanged.
        if (number > 0 && number < 10) {
            result = padFactor + Integer.toString(number);
        } else {
            result = Integer.toString(number);
        }
        return result;
    }

}
