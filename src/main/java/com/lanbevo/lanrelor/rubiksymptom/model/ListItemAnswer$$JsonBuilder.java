/*
 * Fills a ListItemAnswer from JSON by reading id as a long, content as a string, seq as an int and
 * isCheck as a boolean. Any key the finder returns no value for leaves that field at its current
 * value.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemAnswer$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemAnswer $TARGET, JSONObject $OBJECT) {
        Object finderObject;
        finderObject = finder.find($OBJECT, "id");
        if (finderObject != null) {
            $TARGET.id = Utils.toLong(finderObject);
        }
        finderObject = finder.find($OBJECT, "content");
        if (finderObject != null) {
            $TARGET.content = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "seq");
        if (finderObject != null) {
            $TARGET.seq = Utils.toInteger(finderObject);
        }
        // The key is the camelCase "isCheck", unlike the snake_case keys used in the other
        // builders.
        finderObject = finder.find($OBJECT, "isCheck");
        if (finderObject != null) {
            $TARGET.isCheck = Utils.toBoolean(finderObject);
        }
    }

}
