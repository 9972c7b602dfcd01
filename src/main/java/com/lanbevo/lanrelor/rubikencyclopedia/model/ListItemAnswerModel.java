/*
 * Pairs an answer text with its position answerIndex, its owning questionId and a correct flag;
 * being Serializable lets ListItemIpassQuestion write a list of them into a Parcel.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import java.io.Serializable;

public class ListItemAnswerModel implements Serializable {

    public int answerIndex;
    public int questionId;
    public String text;
    public Boolean correct;
    public ListItemAnswerModel(int answerIndex, int questionId, String text, Boolean correct) {
        super();
        this.answerIndex = answerIndex;
        this.text = text;
        this.correct = correct;
        this.questionId = questionId;
    }


}
