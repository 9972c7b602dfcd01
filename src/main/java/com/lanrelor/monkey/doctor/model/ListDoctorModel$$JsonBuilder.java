/*
 * Copies the six doctor fields id, name, photo, position, score and especialSkill from a JSON
 * object into a ListDoctorModel, each converted with Utils.toStringValue. A null lookup leaves the
 * field at its current value, which is null for a freshly constructed model.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListDoctorModel$$JsonBuilder {
    public static void inject(JsonInject.Finder source, ListDoctorModel target, JSONObject value) {

        Object object;

        object = source.getValue(value, "id");
        if (object != null) {
            target.id = Utils.toStringValue(object);
        }

        object = source.getValue(value, "name");
        if (object != null) {
            target.name = Utils.toStringValue(object);
        }

        object = source.getValue(value, "photo");
        if (object != null) {
            target.photo = Utils.toStringValue(object);
        }

        object = source.getValue(value, "position");
        if (object != null) {
            target.position = Utils.toStringValue(object);
        }

        // score is kept as a string; nothing here parses it into a number.
        object = source.getValue(value, "score");
        if (object != null) {
            target.score = Utils.toStringValue(object);
        }

        object = source.getValue(value, "especialSkill");
        if (object != null) {
            target.especialSkill = Utils.toStringValue(object);
        }

    }

}
