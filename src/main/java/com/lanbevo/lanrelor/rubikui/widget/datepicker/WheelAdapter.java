package com.lanbevo.lanrelor.rubikui.widget.datepicker;

/**
 * Объект для представления данных в {@link WheelView}
 */
public interface WheelAdapter {

	/**
	 * Возвращает количество элементов
	 * @return количество элементов
	 */
	public int getItemsCount();

	/**
	 * Возвращает элемент по индексу
	 * @param index индекс элемента
	 * @return текст элемента по индексу 
	 */
	public String getItem(int index);

	/**
	 * Возвращает максимальную длинну отображеня элемента
	 * @return максимальная длинна отображения
	 */
	public int getMaxLength();
}
