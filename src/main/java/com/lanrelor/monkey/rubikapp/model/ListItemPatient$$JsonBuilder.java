/*
 * Fills a ListItemPatient from a JSONObject: eleven keys, patient_name through action, are each
 * looked up through the finder and, when non-null, stored as strings via Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemPatient$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final ListItemPatient target, JSONObject source) {
        // Each key is handled on its own, so a missing one leaves only its field unchanged, which
        // is null on a fresh object.
        Object patient_name
                = finder.find(source, "patient_name");
        if (patient_name != null) {
            target.patient_name = Utils.toStringValue(patient_name);
        }

        Object medical_date
                = finder.find(source, "medical_date");
        if (medical_date != null) {
            target.medical_date = Utils.toStringValue(medical_date);
        }

        Object visit_time
                = finder.find(source, "visit_time");
        if (visit_time != null) {
            target.visit_time = Utils.toStringValue(visit_time);
        }

        Object description
                = finder.find(source, "description");
        if (description != null) {
            target.description = Utils.toStringValue(description);
        }

        Object dept_name
                = finder.find(source, "dept_name");
        if (dept_name != null) {
            target.dept_name = Utils.toStringValue(dept_name);
        }

        // current_queue_number is kept as a string, so comparing it with my_queue_number as
        // numbers needs parsing first.
        Object current_queue_number
                = finder.find(source, "current_queue_number");
        if (current_queue_number != null) {
            target.current_queue_number = Utils.toStringValue(current_queue_number);
        }

        Object my_queue_number
                = finder.find(source, "my_queue_number");
        if (my_queue_number != null) {
            target.my_queue_number = Utils.toStringValue(my_queue_number);
        }

        // ampm_view is copied as given, with no mapping of its values here.
        Object ampm_view
                = finder.find(source, "ampm_view");
        if (ampm_view != null) {
            target.ampm_view = Utils.toStringValue(ampm_view);
        }

        Object checkitem_name
                = finder.find(source, "checkitem_name");
        if (checkitem_name != null) {
            target.checkitem_name = Utils.toStringValue(checkitem_name);
        }

        // complete_time, like medical_date and visit_time, stays a string without date parsing.
        Object complete_time
                = finder.find(source, "complete_time");
        if (complete_time != null) {
            target.complete_time = Utils.toStringValue(complete_time);
        }

        // action is copied as a plain string; nothing here interprets it.
        Object action
                = finder.find(source, "action");
        if (action != null) {
            target.action = Utils.toStringValue(action);
        }
    }
}
