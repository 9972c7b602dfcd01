/*
 * Fills the typeModel and content strings of a HospitalDoctorDetailModel from a JSON object,
 * converting each with Utils.toStringValue and skipping any key whose lookup returns null.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class HospitalDoctorDetailModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, HospitalDoctorDetailModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "typeModel");
        if (object != null) {
            target.typeModel = Utils.toStringValue(object);
        }

        object = source.getValue(value, "content");
        if (object != null) {
            target.content = Utils.toStringValue(object);
        }

    }
}
