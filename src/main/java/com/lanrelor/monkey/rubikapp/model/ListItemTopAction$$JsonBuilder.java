/*
 * Fills a ListItemTopAction from a JSONObject: id, text, img, action, color and type are looked up
 * through the finder, and each non-null hit is stored via Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemTopAction$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final ListItemTopAction target, JSONObject source) {
        // A missing key leaves only its own field untouched; the remaining keys are still read.
        Object id
                = finder.find(source, "id");
        if (id != null) {
            target.id = Utils.toStringValue(id);
        }

        Object text
                = finder.find(source, "text");
        if (text != null) {
            target.text = Utils.toStringValue(text);
        }

        Object img
                = finder.find(source, "img");
        if (img != null) {
            target.img = Utils.toStringValue(img);
        }

        Object action
                = finder.find(source, "action");
        if (action != null) {
            target.action = Utils.toStringValue(action);
        }

        // color is stored as the raw string; no color parsing happens here.
        Object color
                = finder.find(source, "color");
        if (color != null) {
            target.color = Utils.toStringValue(color);
        }

        Object type
                = finder.find(source, "type");
        if (type != null) {
            target.type = Utils.toStringValue(type);
        }
    }
}
