/*
 * Fills a ListItemFunctiom from a JSONObject: the keys id, text, img, action and type are each
 * looked up through the finder, and each non-null hit is stored as a string via
 * Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemFunctiom$$JsonBuilder {

    /**
     * Keys are read in a fixed order and independently of one another; a missing key skips only
     * its own field and leaves the rest to be set.
     */
    public static void inject(JsonInject.Finder finder, final ListItemFunctiom target, JSONObject source) {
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

        Object type
                = finder.find(source, "type");
        if (type != null) {
            target.type = Utils.toStringValue(type);
        }
    }
}
