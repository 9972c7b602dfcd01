/*
 * Fills a ListItemHomePicture from a JSONObject: res_id goes through Utils.toInteger, while id,
 * text, img and action go through Utils.toStringValue, each only when the finder returns non-null.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemHomePicture$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final ListItemHomePicture target, JSONObject source) {
        Object res_id
                = finder.find(source, "res_id");
        // res_id is an int, so a missing key leaves the value it already had, which is 0 on a
        // fresh object.
        if (res_id != null) {
            target.res_id = Utils.toInteger(res_id);
        }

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
    }
}
