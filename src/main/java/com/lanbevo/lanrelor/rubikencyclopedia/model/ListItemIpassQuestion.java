/*
 * Holds one question with its text, its id, a selected value and a list of six preset answers. The
 * public constructor builds the answer set from string resources according to the
 * drinkingOrSmoking flag. The Parcelable methods let the question be passed through an Android
 * Parcel and rebuilt on the other side.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbevo.lanrelor.rubikencyclopedia.R;

import java.util.ArrayList;

public class ListItemIpassQuestion implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<ListItemIpassQuestion> CREATOR = new Creator<ListItemIpassQuestion>() {
        @Override
        public ListItemIpassQuestion createFromParcel(Parcel in) {
            return new ListItemIpassQuestion(in);
        }

        @Override
        public ListItemIpassQuestion[] newArray(int size) {
            return new ListItemIpassQuestion[size];
        }
    };
    public String content;
    public int id;
    public ArrayList<ListItemAnswerModel> answers;
    /**
     * selected starts at 0, the same value as the first answer's answerIndex, and it travels
     * through the parcel with the other fields.
     */
    public int selected;

    public ListItemIpassQuestion(int id, String content, int drinkingOrSmoking, Context ctx) {

        this.content = content;
        this.id = id;
        this.selected = 0;
        // Flags 0 and 1 each build six answers with answerIndex 0 to 5, and in both only answer 0
        // is marked correct; any other flag value leaves answers null.
        if (drinkingOrSmoking == 0) {
            answers = new ArrayList<ListItemAnswerModel>();
            // Each answer stores this.id as its questionId, so an answer can be matched back to
            // this question.
            answers.add(new ListItemAnswerModel(0, this.id, ctx.getString(R.string.toolist_qlx_temp8), true));
            answers.add(new ListItemAnswerModel(1, this.id, ctx.getString(R.string.toolist_qlx_temp9), false));
            answers.add(new ListItemAnswerModel(2, this.id, ctx.getString(R.string.toolist_qlx_temp10), false));
            answers.add(new ListItemAnswerModel(3, this.id, ctx.getString(R.string.toolist_qlx_temp11), false));
            answers.add(new ListItemAnswerModel(4, this.id, ctx.getString(R.string.toolist_qlx_temp12), false));
            answers.add(new ListItemAnswerModel(5, this.id, ctx.getString(R.string.toolist_qlx_temp13), false));
        } else if (drinkingOrSmoking == 1) {
            answers = new ArrayList<ListItemAnswerModel>();
            answers.add(new ListItemAnswerModel(0, this.id, ctx.getString(R.string.toolist_qlx_temp14), true));
            answers.add(new ListItemAnswerModel(1, this.id, ctx.getString(R.string.toolist_qlx_temp15), false));
            answers.add(new ListItemAnswerModel(2, this.id, ctx.getString(R.string.toolist_qlx_temp16), false));
            answers.add(new ListItemAnswerModel(3, this.id, ctx.getString(R.string.toolist_qlx_temp17), false));
            answers.add(new ListItemAnswerModel(4, this.id, ctx.getString(R.string.toolist_qlx_temp18), false));
            answers.add(new ListItemAnswerModel(5, this.id, ctx.getString(R.string.toolist_qlx_temp19), false));
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them: content, selected, id, then answers; the
     * two methods must keep the same order.
     */
    protected ListItemIpassQuestion(Parcel in) {
        // content, selected, id and answers travel through the parcel; answers stays null only
        // when it was null before parceling.
        content = in.readString();
        selected = in.readInt();
        id = in.readInt();
        answers = in.readArrayList(ListItemAnswerModel.class.getClassLoader());
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(selected);
        dest.writeInt(id);
        // writeList writes each answer through Parcel.writeValue, which serializes it because
        // ListItemAnswerModel is Serializable; the reading side passes that class's loader to
        // restore the answers.
        dest.writeList(answers);
    }

}
