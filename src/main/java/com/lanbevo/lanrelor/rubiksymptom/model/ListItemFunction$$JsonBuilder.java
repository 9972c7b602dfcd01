/*
 * Fills a ListItemFunction from JSON: seven keys are stored as strings through
 * Utils.toStringValue, and int_pic is converted to an int. Any key the finder returns no value for
 * leaves its field as it was, which is 0 for int_pic and null for the strings.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemFunction$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemFunction $TARGET, JSONObject $OBJECT) {
        Object finderObject;
        finderObject = finder.find($OBJECT, "name");
        if (finderObject != null) {
            $TARGET.name = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "pic");
        if (finderObject != null) {
            $TARGET.pic = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "url");
        if (finderObject != null) {
            $TARGET.url = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "type");
        if (finderObject != null) {
            $TARGET.type = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "desc");
        if (finderObject != null) {
            $TARGET.desc = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "need_version");
        if (finderObject != null) {
            $TARGET.need_version = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "color");
        if (finderObject != null) {
            $TARGET.color = Utils.toStringValue(finderObject);
        }
        // int_pic is the only numeric field and goes through Utils.toInteger.
        finderObject = finder.find($OBJECT, "int_pic");
        if (finderObject != null) {
            $TARGET.int_pic = Utils.toInteger(finderObject);
        }
    }

}
