/*
 * Copies eleven keys of a JSONObject into a MedicalDetailModel: id goes through Utils.e, and the
 * other ten, from name to company, go through Utils.f. Each key is fetched through the finder and
 * assigned only when the result is non-null, so a missing key keeps the field's existing value.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class MedicalDetailModel$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, MedicalDetailModel model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "name");
        if (value != null) {
            model.name = Utils.f(value);
        }
        // common_name has its own JSON key and is not derived from name, so the two fields are
        // filled independently.
        value = finder.a(data, "common_name");
        if (value != null) {
            model.common_name = Utils.f(value);
        }
        value = finder.a(data, "forensic_classification");
        if (value != null) {
            model.forensic_classification = Utils.f(value);
        }
        value = finder.a(data, "component");
        if (value != null) {
            model.component = Utils.f(value);
        }
        value = finder.a(data, "dosage");
        if (value != null) {
            model.dosage = Utils.f(value);
        }
        value = finder.a(data, "indication");
        if (value != null) {
            model.indication = Utils.f(value);
        }
        // Keys are plain string literals, so a renamed JSON key needs its literal changed here;
        // the field name alone does not drive the lookup.
        value = finder.a(data, "contraindications");
        if (value != null) {
            model.contraindications = Utils.f(value);
        }
        value = finder.a(data, "precautions");
        if (value != null) {
            model.precautions = Utils.f(value);
        }
        value = finder.a(data, "adverse_reactions");
        if (value != null) {
            model.adverse_reactions = Utils.f(value);
        }
        value = finder.a(data, "company");
        if (value != null) {
            model.company = Utils.f(value);
        }
    }
}
