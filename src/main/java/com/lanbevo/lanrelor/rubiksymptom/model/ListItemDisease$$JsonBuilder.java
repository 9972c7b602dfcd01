/*
 * Fills a ListItemDisease's id (as a long) and name (as a string) from JSON. Missing keys leave
 * the fields unchanged, and is_hurry is not read here.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemDisease$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemDisease $TARGET, JSONObject $OBJECT) {
        Object finderObject;
        finderObject = finder.find($OBJECT, "id");
        if (finderObject != null) {
            $TARGET.id = Utils.toLong(finderObject);
        }
        finderObject = finder.find($OBJECT, "name");
        if (finderObject != null) {
            $TARGET.name = Utils.toStringValue(finderObject);
        }
    }

}
