/*
 * Copies the keys text, img, action and desc from a JSONObject into the matching fields of a
 * HomePageSingleTopModel, each found through the given finder and converted by
 * Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class HomePageSingleTopModel$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final HomePageSingleTopModel target, JSONObject source) {
        Object text
                = finder.find(source, "text");
        // Only a non-null lookup is written, so a missing key leaves the field as it was, which is
        // null on a fresh object.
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

        Object desc
                = finder.find(source, "desc");
        if (desc != null) {
            target.desc = Utils.toStringValue(desc);
        }
    }
}
