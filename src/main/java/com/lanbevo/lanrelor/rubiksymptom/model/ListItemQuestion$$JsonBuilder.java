/*
 * Copies the "id", "title" and "seq" values of a JSON object into a ListItemQuestion, one key at a
 * time. A key for which the finder returns null leaves that field unchanged.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemQuestion$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemQuestion target, JSONObject source) {
        Object value = null;
        value = finder.a(source, "id");
        if (value != null) {
            target.id = Utils.e(value);
        }
        value = finder.a(source, "title");
        if (value != null) {
            target.title = Utils.f(value);
        }
        value = finder.a(source, "seq");
        if (value != null) {
            target.seq = Utils.d(value);
        }
    }
}
