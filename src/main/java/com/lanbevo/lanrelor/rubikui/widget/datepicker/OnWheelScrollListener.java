package com.lanbevo.lanrelor.rubikui.widget.datepicker;

/**
 * Интерфейс события поворота колесика.
 */
public interface OnWheelScrollListener {

	/**
	 * Прокрутка стартовала
	 * @param wheel колесико, в котором прокрутка стартовала
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Прокрутка завершена
	 * @param wheel колесико, в котором прокрутка завершена
	 */
	void onScrollingFinished(WheelView wheel);
}
