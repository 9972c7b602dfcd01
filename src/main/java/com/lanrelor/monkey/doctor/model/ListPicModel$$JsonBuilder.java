/*
 * Copies a picture's id and url from a JSON object into a ListPicModel via Utils.toStringValue,
 * leaving either field unchanged when its lookup gives null.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListPicModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, ListPicModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "id");
        if (object != null) {
            target.id = Utils.toStringValue(object);
        }

        object = source.getValue(value, "url");
        if (object != null) {
            target.url = Utils.toStringValue(object);
        }

    }

}
