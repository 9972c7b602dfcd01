/*
 * Supplies the labels for a numeric wheel: index i maps to minValue + i across maxValue - minValue
 * + 1 entries. Each label is formatted with the given String.format pattern or, when there is
 * none, with formatItem. getMaxLength reports the widest value in characters. currentValue is only
 * stored and returned here.
 */
package com.lanbevo.lanrelor.rubikui.widget.datepicker;

/**
 * Класс, задающий данные для числовой шкалы лет, месяцев и дней.
 */
public class NumericWheelAdapter implements WheelAdapter {

	// Константы
	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;
	public static final int BASE_YEAR = 1000;

	// Значения
	private int minValue;
	private int maxValue;
	private int currentValue = 0;

	// Формат
	private String format;

	// Конструктор
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// A pattern such as "%02d" replaces formatItem entirely, including its padding rule.
			return format != null ? String.format(format, value)
					: formatItem(value);
		}
		return null;
	}

	public String formatItem(int value) {
		// Only 1 to 9 get a leading zero: 5 gives "05", while 0, negatives and 12 print as-is.
		return (value > 0 && value < 10) ? ("0" + Integer.toString(value))
				: Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: min 1 and max 12 give 12. If max is below min, the count is 0 or less
		// and getItem returns null for every index.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaxLength() {
		// Counts digits of the larger magnitude plus a sign when min is negative: -12..5 gives 2 +
		// 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
	}
}
