/*
 * Copies key, val, label, type and logo from a JSON object into a ListDetailModel, skipping any
 * key whose lookup returns null, so that field keeps its current value.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListDetailModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, ListDetailModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "key");
        if (object != null) {
            target.key = Utils.toStringValue(object);
        }

        // A missing or null val leaves the empty-string default from the model rather than null.
        object = source.getValue(value, "val");
        if (object != null) {
            target.val = Utils.toStringValue(object);
        }

        object = source.getValue(value, "label");
        if (object != null) {
            target.label = Utils.toStringValue(object);
        }

        // type is the only numeric field here and is read with Utils.toLong into a primitive long,
        // so a missing key leaves it at 0.
        object = source.getValue(value, "type");
        if (object != null) {
            target.type = Utils.toLong(object);
        }
        object = source.getValue(value, "logo");
        if (object != null) {
            target.logo = Utils.toStringValue(object);
        }

    }

}
