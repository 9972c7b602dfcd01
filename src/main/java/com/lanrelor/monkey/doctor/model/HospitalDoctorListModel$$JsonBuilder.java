/*
 * Fills the three doctor-list header strings doctListHead, doctListSpec and doctListScore of a
 * HospitalDoctorListModel from a JSON object, each through Utils.toStringValue. Every lookup is
 * independent, so a null result for one key leaves only that field untouched.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class HospitalDoctorListModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, HospitalDoctorListModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "doctListHead");
        if (object != null) {
            target.doctListHead = Utils.toStringValue(object);
        }

        object = source.getValue(value, "doctListSpec");
        if (object != null) {
            target.doctListSpec = Utils.toStringValue(object);
        }

        object = source.getValue(value, "doctListScore");
        if (object != null) {
            target.doctListScore = Utils.toStringValue(object);
        }

    }

}
