package com.lanbevo.lanrelor.rubikui.widget.datepicker;

/**
 * Компонент для отображения простого списка значений.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	public static final int NO_POSITION = -1;

	// Список элементов
	private T items[];
	// Длина строки
	private int maxLength;

	/**
	 * Конструктор
	 * @param items список элеметов
	 * @param maxLength длина строки
	 */
	public ArrayWheelAdapter(T items[], int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	/**
	 * Конструктор
	 * @param items список элеметов
	 */
	public ArrayWheelAdapter(T items[]) {
		// -1 stands for a length that was not given.
		this(items, -1);
	}

	// Реализация методов WheelAdapter
	public String getItem(int index) {
		// Out-of-range indexes yield null. Every element in range must be non-null, because
		// toString is called on it.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getMaxLength() {
		return maxLength;
	}

}
