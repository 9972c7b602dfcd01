/*
 * Copies the id, name and content keys of a JSONObject into a FirstAidDetailModel through the
 * finder. id goes through Utils.e and the two text keys through Utils.f, and a null lookup leaves
 * that field unchanged.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class FirstAidDetailModel$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, FirstAidDetailModel model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "name");
        if (value != null) {
            model.name = Utils.f(value);
        }
        value = finder.a(data, "content");
        if (value != null) {
            model.content = Utils.f(value);
        }
    }
}
