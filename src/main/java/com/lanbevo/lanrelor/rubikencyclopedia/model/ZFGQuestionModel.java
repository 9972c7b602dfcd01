/*
 * Holds a question's text, with selectedIndex starting at 0 and checked starting false.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

public class ZFGQuestionModel {

    public String questionText;
    public int selectedIndex;
    public boolean checked;

    public ZFGQuestionModel(String text) {
        super();
        questionText = text;
        selectedIndex = 0;
        checked = false;
    }

}
