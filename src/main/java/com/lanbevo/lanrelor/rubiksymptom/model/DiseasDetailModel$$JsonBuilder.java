/*
 * Copies a disease detail's fields out of a JSONObject into an existing DiseasDetailModel. Each of
 * the twelve keys is looked up through the given finder. A key that the finder returns no value
 * for leaves that field untouched, so numeric fields keep 0 and string fields keep null. Found
 * values go through Utils conversions: long for id and class_id, and string for the name, class
 * name and the ten free-text sections.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class DiseasDetailModel$$JsonBuilder {

    /**
     * The target must already exist; the method only assigns its public fields and creates
     * nothing.
     */
    public static void inject(JsonInject.Finder finder, DiseasDetailModel $TARGET, JSONObject $OBJECT) {
        Object finderObject;
        finderObject = finder.find($OBJECT, "id");
        // The null check means a missing key never overwrites a value already in the target.
        if (finderObject != null) {
            // id and class_id are converted to long; every other key in this method becomes a
            // string.
            $TARGET.id = Utils.toLong(finderObject);
        }
        finderObject = finder.find($OBJECT, "name");
        if (finderObject != null) {
            $TARGET.name = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "class_id");
        if (finderObject != null) {
            $TARGET.class_id = Utils.toLong(finderObject);
        }
        finderObject = finder.find($OBJECT, "class_name");
        if (finderObject != null) {
            $TARGET.class_name = Utils.toStringValue(finderObject);
        }
        // The descriptive sections are stored as strings exactly as Utils.toStringValue returns
        // them.
        finderObject = finder.find($OBJECT, "reason_description");
        if (finderObject != null) {
            $TARGET.reason_description = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "symptom_description");
        if (finderObject != null) {
            $TARGET.symptom_description = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "checking");
        if (finderObject != null) {
            $TARGET.checking = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "diagnosis");
        if (finderObject != null) {
            $TARGET.diagnosis = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "prevention");
        if (finderObject != null) {
            $TARGET.prevention = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "concurrent");
        if (finderObject != null) {
            $TARGET.concurrent = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "treatment");
        if (finderObject != null) {
            $TARGET.treatment = Utils.toStringValue(finderObject);
        }
        finderObject = finder.find($OBJECT, "introduction");
        if (finderObject != null) {
            $TARGET.introduction = Utils.toStringValue(finderObject);
        }
    }

}
