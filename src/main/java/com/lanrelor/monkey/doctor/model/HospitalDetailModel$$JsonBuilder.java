/*
 * Reads a hospital's name, level, typeModel, content and bedNum from a JSON object into a
 * HospitalDetailModel, each through Utils.toStringValue. Each lookup is independent, and a null
 * result skips only that field.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class HospitalDetailModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, HospitalDetailModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "name");
        if (object != null) {
            target.name = Utils.toStringValue(object);
        }

        // When level is absent or null, the field keeps the empty string the model sets as its
        // default, whereas the other four strings stay null.
        object = source.getValue(value, "level");
        if (object != null) {
            target.level = Utils.toStringValue(object);
        }

        object = source.getValue(value, "typeModel");
        if (object != null) {
            target.typeModel = Utils.toStringValue(object);
        }

        object = source.getValue(value, "content");
        if (object != null) {
            target.content = Utils.toStringValue(object);
        }

        object = source.getValue(value, "bedNum");
        if (object != null) {
            target.bedNum = Utils.toStringValue(object);
        }

    }

}
