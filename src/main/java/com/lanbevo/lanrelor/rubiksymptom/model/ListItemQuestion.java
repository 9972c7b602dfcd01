/*
 * Holds one question with an id, a title, an int seq used for ordering, and its list of
 * ListItemAnswer items, and moves between Android components as a Parcelable. Sorting questions
 * through compareTo orders them by ascending seq, using compareSeq.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListItemQuestion implements Parcelable, Comparable {

    public ArrayList<ListItemAnswer> answers;

    @JsonBuilder
    public long id;
    @JsonBuilder
    public String title;
    @JsonBuilder
    public int seq;

    @Override

    public int compareTo(Object o) {
        // Casts the argument, so comparing with anything other than a ListItemQuestion throws
        // ClassCastException.
        return compareSeq((ListItemQuestion) o);
    }

    public ListItemQuestion(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public ListItemQuestion(JSONObject json) {
        JsonInject.a(this, json);
        // The answers are taken from the array under the "list1" key through ParseUtils.parseList,
        // separately from the annotated fields.
        answers = ParseUtils.parseList(answers, json.optJSONArray("list1"), ListItemAnswer.class);
    }

    /**
     * Reads in the same order writeToParcel writes: long, string, int, then the answers list,
     * using ListItemAnswer's class loader.
     */
    protected ListItemQuestion(Parcel source) {
        this.id = source.readLong();
        this.title = source.readString();
        this.seq = source.readInt();
        answers = new ArrayList<>();
        source.readList(answers, ListItemAnswer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(seq);
        dest.writeList(answers);
    }

    public static final Creator<ListItemQuestion> CREATOR = new Creator<ListItemQuestion>() {
        @Override
        public ListItemQuestion createFromParcel(Parcel source) {
            return new ListItemQuestion(source);
        }

        @Override
        public ListItemQuestion[] newArray(int size) {
            return new ListItemQuestion[size];
        }
    };

    /**
     * Returns -1, 0 or 1 by comparing seq values. For example, this.seq 2 against question.seq 5
     * gives -1. A null argument gives 1, which places this question after null.
     */
    public int compareSeq(ListItemQuestion question) {
        int r = 1;
        if (question != null) {
            if (question.seq == this.seq) {
                r = 0;
            } else if (question.seq < this.seq) {
                r = 1;
            } else {
                r = -1;
            }
        }
        return r;
    }
}
