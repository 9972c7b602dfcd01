/*
 * Fills a ListHospitalModel's id, name and url from a JSON object, each through
 * Utils.toStringValue. A null lookup leaves that field as it was, which is null for a new model.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListHospitalModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, ListHospitalModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "id");
        if (object != null) {
            target.id = Utils.toStringValue(object);
        }

        object = source.getValue(value, "name");
        if (object != null) {
            target.name = Utils.toStringValue(object);
        }

        object = source.getValue(value, "url");
        if (object != null) {
            target.url = Utils.toStringValue(object);
        }

    }

}
