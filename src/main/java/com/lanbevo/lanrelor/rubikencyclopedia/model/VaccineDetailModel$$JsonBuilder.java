/*
 * Copies nine keys of a JSONObject into a VaccineDetailModel: id goes through Utils.e and the
 * other eight go through Utils.f. Each key is looked up with the finder and assigned only when the
 * result is non-null, so absent keys leave the model's fields as they were.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class VaccineDetailModel$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, VaccineDetailModel model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "name");
        if (value != null) {
            model.name = Utils.f(value);
        }

        value = finder.a(data, "bacterin_alphabet");
        if (value != null) {
            model.bacterin_alphabet = Utils.f(value);
        }
        value = finder.a(data, "prophylaxis_disease");
        if (value != null) {
            model.prophylaxis_disease = Utils.f(value);
        }
        value = finder.a(data, "inoculation_position");
        if (value != null) {
            model.inoculation_position = Utils.f(value);
        }
        value = finder.a(data, "inoculation_way");
        if (value != null) {
            model.inoculation_way = Utils.f(value);
        }
        // inoculation_count and inoculation_dosage_count go through Utils.f into String fields;
        // nothing here treats them as numbers.
        value = finder.a(data, "inoculation_count");
        if (value != null) {
            model.inoculation_count = Utils.f(value);
        }
        value = finder.a(data, "inoculation_dosage_count");
        if (value != null) {
            model.inoculation_dosage_count = Utils.f(value);
        }
        value = finder.a(data, "memo");
        if (value != null) {
            model.memo = Utils.f(value);
        }
    }
}
