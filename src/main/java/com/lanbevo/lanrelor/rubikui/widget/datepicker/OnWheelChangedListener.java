package com.lanbevo.lanrelor.rubikui.widget.datepicker;

/**
 * Интерфейс слушателя событий изменения в повороте колесика.
 */
public interface OnWheelChangedListener {

	/**
	 * Вызывается при изменении значения
	 * 
	 * @param wheel колесико вызывающее метод
	 * @param oldValue старое отображаемое значение (индекс адаптера)
	 * @param newValue новое отображаемое значение (индекс адаптера)
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
