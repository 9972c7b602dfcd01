/*
 * Copies the "id", "symptom" and "have_question" values of a JSON object into a ListItemIllness,
 * one key at a time. A key for which the finder returns null leaves that field with the value it
 * already had.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemIllness$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemIllness target, JSONObject source) {
        Object value = null;
        // The finder is asked for each key in turn, and each non-null result is passed through
        // Utils before it is assigned.
        value = finder.a(source, "id");
        if (value != null) {
            target.id = Utils.e(value);
        }
        value = finder.a(source, "symptom");
        if (value != null) {
            target.symptom = Utils.f(value);
        }
        value = finder.a(source, "have_question");
        if (value != null) {
            target.have_question = Utils.f(value);
        }
    }
}
