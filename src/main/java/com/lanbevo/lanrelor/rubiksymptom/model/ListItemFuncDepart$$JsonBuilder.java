/*
 * Copies a department's id, name, prompt words and prompt code from JSON as strings. The two
 * nested lists and the expanded flag are not set here.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemFuncDepart$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemFuncDepart $TARGET, JSONObject $OBJECT) {
        Object finderObject;
        // dept_id is stored as a string even if the JSON value is numeric.
        finderObject = finder.find($OBJECT, "dept_id");
        if (finderObject != null) {
            $TARGET.dept_id = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "dept_name");
        if (finderObject != null) {
            $TARGET.dept_name = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "prompt_words");
        if (finderObject != null) {
            $TARGET.prompt_words = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "prompt_code");
        if (finderObject != null) {
            $TARGET.prompt_code = Utils.toStringValue(finderObject);
        }
    }

}
