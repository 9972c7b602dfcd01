/*
 * Copies the id, name, item_description, item_reference and item_value entries of a JSONObject
 * into a CheckDetailModel. Each key is fetched through the supplied finder, and a null result
 * skips that assignment, so the field keeps the value it already held.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class CheckDetailModel$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, CheckDetailModel model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "name");
        if (value != null) {
            model.name = Utils.f(value);
        }
        value = finder.a(data, "item_description");
        if (value != null) {
            model.item_description = Utils.f(value);
        }
        value = finder.a(data, "item_reference");
        if (value != null) {
            model.item_reference = Utils.f(value);
        }
        value = finder.a(data, "item_value");
        if (value != null) {
            model.item_value = Utils.f(value);
        }
    }
}
