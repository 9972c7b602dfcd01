/*
 * Fills a ListItemHomeVisitingRecordPatient from a JSONObject by looking up patient_visit_id,
 * patient_name, age and gender through the finder, storing each non-null hit via
 * Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemHomeVisitingRecordPatient$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final ListItemHomeVisitingRecordPatient target, JSONObject source) {
        Object patient_visit_id
                = finder.find(source, "patient_visit_id");
        if (patient_visit_id != null) {
            target.patient_visit_id = Utils.toStringValue(patient_visit_id);
        }

        Object patient_name
                = finder.find(source, "patient_name");
        if (patient_name != null) {
            target.patient_name = Utils.toStringValue(patient_name);
        }

        // age is stored in a string field like the others, so any numeric use needs parsing by the
        // caller.
        Object age
                = finder.find(source, "age");
        if (age != null) {
            target.age = Utils.toStringValue(age);
        }

        Object gender
                = finder.find(source, "gender");
        if (gender != null) {
            target.gender = Utils.toStringValue(gender);
        }
    }
}
