/*
 * Holds one list entry: a long id, a symptom string, a have_question flag string and a list of
 * longs. It is built either from explicit values or from a JSONObject, and it moves between
 * Android components as a Parcelable. Only the three @JsonBuilder fields are the ones
 * ListItemIllness$$JsonBuilder copies from JSON. Equality and hashing use id, symptom and
 * have_question, so two entries whose ids lists differ can still be equal.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListItemIllness implements Parcelable {

    @JsonBuilder
    public long id;
    @JsonBuilder
    public String symptom;
    @JsonBuilder
    public String have_question;

    /**
     * Not annotated, and left out of equals and hashCode. After a parcel round trip it is always a
     * new, non-null list.
     */
    public ArrayList<Long> ids;

    /**
     * This constructor leaves have_question null, and hasQuestion treats null as having a
     * question.
     */
    public ListItemIllness(long id, String symptom, ArrayList<Long> ids) {
        this.id = id;
        this.symptom = symptom;
        this.ids = ids;
    }

    public ListItemIllness(JSONObject json) {
        JsonInject.a(this, json);
    }

    /**
     * True for null and for every string except "0". For example, "1" and "" both give true, and
     * only "0" gives false.
     */
    public boolean hasQuestion() {
        return !"0".equals(have_question);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals() compares, so equal instances hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((have_question == null) ? 0 : have_question.hashCode());
        // Folds the 64-bit id into an int by XORing its high and low 32-bit halves, the same
        // folding Long.hashCode uses.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((symptom == null) ? 0 : symptom.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        ListItemIllness other = (ListItemIllness) obj;

        if (have_question == null) {
            if (other.have_question != null) {
                return false;
            }
        } else if (!have_question.equals(other.have_question)) {
            return false;
        }

        if (id != other.id) {
            return false;
        }

        if (symptom == null) {
            if (other.symptom != null) {
                return false;
            }
        } else if (!symptom.equals(other.symptom)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: a long, two strings, then
     * the list. Changing the order on one side alone would misread every value after the change.
     */
    protected ListItemIllness(Parcel source) {
        this.id = source.readLong();
        this.symptom = source.readString();
        this.have_question = source.readString();
        ids = new ArrayList<>();
        source.readList(ids, ArrayList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(symptom);
        dest.writeString(have_question);
        dest.writeList(ids);
    }

    public static final Creator<ListItemIllness> CREATOR = new Creator<ListItemIllness>() {
        @Override
        public ListItemIllness createFromParcel(Parcel source) {
            return new ListItemIllness(source);
        }

        @Override
        public ListItemIllness[] newArray(int size) {
            return new ListItemIllness[size];
        }
    };

}
