/*
 * Copies the deptClass and typeModel entries of a JSON object into a HospitalAreaModel through the
 * given finder, converting each with Utils.toStringValue; a key whose lookup gives null leaves
 * that field unchanged.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class HospitalAreaModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, HospitalAreaModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "deptClass");
        if (object != null) {
            target.deptClass = Utils.toStringValue(object);
        }

        object = source.getValue(value, "typeModel");
        if (object != null) {
            target.typeModel = Utils.toStringValue(object);
        }

    }

}
