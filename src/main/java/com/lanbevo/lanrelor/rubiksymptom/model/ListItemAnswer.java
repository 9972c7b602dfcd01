/*
 * One answer option to a question, built either from JSON or from a Parcel. It implements
 * Parcelable so that it can travel in Android bundles and intents.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemAnswer implements Parcelable {

    @JsonBuilder
    public long id;

    @JsonBuilder
    public String content;

    @JsonBuilder
    public int seq;

    @JsonBuilder
    public boolean isCheck;

    public ListItemAnswer(JSONObject obj) {
        JsonInject.inject(this, obj);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, string, int, byte.
     * Changing either order without the other corrupts the values.
     */
    protected ListItemAnswer(Parcel in) {
        id = in.readLong();
        content = in.readString();
        seq = in.readInt();
        // The boolean goes through the parcel as one byte; any non-zero byte reads back as true.
        isCheck = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeInt(seq);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    /**
     * CREATOR is the static field Android looks up to rebuild ListItemAnswer objects and arrays
     * from a Parcel.
     */
    public static final Creator<ListItemAnswer> CREATOR = new Creator<ListItemAnswer>() {
        @Override
        public ListItemAnswer createFromParcel(Parcel in) {
            return new ListItemAnswer(in);
        }

        @Override
        public ListItemAnswer[] newArray(int size) {
            return new ListItemAnswer[size];
        }
    };

}
