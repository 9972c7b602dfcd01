/*
 * Copies eleven keys of a JSONObject into an EncyclopdiaArticleDetailModel: id and class_id go
 * through Utils.e, and the rest go through Utils.f. Each lookup goes through the finder and
 * assigns only when the result is non-null, so absent keys leave their fields as they were.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class EncyclopdiaArticleDetailModel$$JsonBuilder {
    public static void inject(JsonInject.Finder finder, EncyclopdiaArticleDetailModel model, JSONObject data) {
        Object value;

        value = finder.a(data, "id");
        if (value != null) {
            model.id = Utils.e(value);
        }
        value = finder.a(data, "class_id");
        if (value != null) {
            model.class_id = Utils.e(value);
        }
        // begin_time, and create_time further down, are kept as strings; nothing here parses them
        // as dates.
        value = finder.a(data, "begin_time");
        if (value != null) {
            model.begin_time = Utils.f(value);
        }

        value = finder.a(data, "province");
        if (value != null) {
            model.province = Utils.f(value);
        }
        value = finder.a(data, "city");
        if (value != null) {
            model.city = Utils.f(value);
        }
        value = finder.a(data, "content");
        if (value != null) {
            model.content = Utils.f(value);
        }
        value = finder.a(data, "create_time");
        if (value != null) {
            model.create_time = Utils.f(value);
        }
        value = finder.a(data, "title");
        if (value != null) {
            model.title = Utils.f(value);
        }
        value = finder.a(data, "editor");
        if (value != null) {
            model.editor = Utils.f(value);
        }
        // photo is stored as plain text like the other String fields; nothing here loads or checks
        // it.
        value = finder.a(data, "photo");
        if (value != null) {
            model.photo = Utils.f(value);
        }
        value = finder.a(data, "keywords");
        if (value != null) {
            model.keywords = Utils.f(value);
        }
    }
}
