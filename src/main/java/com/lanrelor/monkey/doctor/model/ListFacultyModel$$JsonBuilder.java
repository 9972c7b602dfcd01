/*
 * Reads a faculty's id and name strings from a JSON object into a ListFacultyModel through
 * Utils.toStringValue, skipping any key whose lookup returns null so that the field keeps its
 * current value.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListFacultyModel$$JsonBuilder {
    /**
     * Sets only id and name. childList and selected keep their defaults.
     */
    public static void inject(JsonInject.Finder source, ListFacultyModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "id");
        if (object != null) {
            target.id = Utils.toStringValue(object);
        }

        object = source.getValue(value, "name");
        if (object != null) {
            target.name = Utils.toStringValue(object);
        }

    }

}
