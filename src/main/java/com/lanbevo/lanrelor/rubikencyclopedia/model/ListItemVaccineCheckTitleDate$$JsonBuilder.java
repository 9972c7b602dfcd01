/*
 * Copies the id, name and date keys of a JSONObject into a ListItemVaccineCheckTitleDate through
 * the finder. id goes through Utils.e, name and date through Utils.f, and a null lookup leaves
 * that field unchanged.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemVaccineCheckTitleDate$$JsonBuilder {
    public static void inject(JsonInject.Finder finder, ListItemVaccineCheckTitleDate model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "name");
        if (value != null) {
            model.name = Utils.f(value);
        }
        value = finder.a(data, "date");
        if (value != null) {
            model.date = Utils.f(value);
        }
    }
}
