/*
 * Holds a string key and value that can be filled from JSON or passed between Android components
 * as a Parcelable.
 */
package com.lanbevo.lanrelor.rubikui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemKeyValue implements Parcelable {
    @JsonBuilder
    public String key;
    @JsonBuilder
    public String value;

    public ListItemKeyValue(JSONObject j) {
        JsonInject.inject(this, j);
    }

    public ListItemKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the strings back in this same order, so both must change
        // together.
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Android reads this static field to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ListItemKeyValue> CREATOR
            = new Parcelable.Creator<ListItemKeyValue>() {
        @Override
        public ListItemKeyValue createFromParcel(Parcel in) {
            return new ListItemKeyValue(in);
        }

        @Override
        public ListItemKeyValue[] newArray(int size) {
            return new ListItemKeyValue[size];
        }
    };

    protected ListItemKeyValue(Parcel in) {
        key = in.readString();
        value = in.readString();
    }
}
