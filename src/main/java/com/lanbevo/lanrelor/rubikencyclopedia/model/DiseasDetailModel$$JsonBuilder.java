/*
 * Fills a DiseasDetailModel from a JSONObject, one key per field: id and class_id go through
 * Utils.e, and the ten text keys go through Utils.f. Each key is fetched through the finder and
 * guarded by a null check, so a key the finder does not return leaves its field unchanged rather
 * than clearing it. The blocks do not depend on each other, so their order does not matter.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class DiseasDetailModel$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, DiseasDetailModel model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "name");
        if (value != null) {
            model.name = Utils.f(value);
        }
        // class_id is the second long field and, like id, is stored through Utils.e rather than
        // Utils.f.
        value = finder.a(data, "class_id");
        if (value != null) {
            model.class_id = Utils.e(value);
        }
        value = finder.a(data, "class_name");
        if (value != null) {
            model.class_name = Utils.f(value);
        }
        value = finder.a(data, "reason_description");
        if (value != null) {
            model.reason_description = Utils.f(value);
        }
        value = finder.a(data, "symptom_description");
        if (value != null) {
            model.symptom_description = Utils.f(value);
        }
        value = finder.a(data, "checking");
        if (value != null) {
            model.checking = Utils.f(value);
        }
        value = finder.a(data, "diagnosis");
        if (value != null) {
            model.diagnosis = Utils.f(value);
        }
        value = finder.a(data, "prevention");
        if (value != null) {
            model.prevention = Utils.f(value);
        }
        // concurrent, treatment and introduction follow the same pattern, so any new String field
        // needs its own block with its exact JSON key.
        value = finder.a(data, "concurrent");
        if (value != null) {
            model.concurrent = Utils.f(value);
        }
        value = finder.a(data, "treatment");
        if (value != null) {
            model.treatment = Utils.f(value);
        }
        value = finder.a(data, "introduction");
        if (value != null) {
            model.introduction = Utils.f(value);
        }
    }
}
