/*
 * Fills a ListItemHomeVisitingRecord from a JSONObject: twelve keys, from patient_order_id to
 * detail_url, are each looked up through the finder and, when non-null, stored as strings via
 * Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemHomeVisitingRecord$$JsonBuilder {

    /**
     * No key is read for subRecords, so this method never sets it.
     */
    public static void inject(JsonInject.Finder finder, final ListItemHomeVisitingRecord target, JSONObject source) {
        // Each block is independent: a missing key leaves only its own field untouched, which is
        // null on a fresh object, and the next key is still read.
        Object patient_order_id
                = finder.find(source, "patient_order_id");
        if (patient_order_id != null) {
            target.patient_order_id = Utils.toStringValue(patient_order_id);
        }

        Object business_type
                = finder.find(source, "business_type");
        if (business_type != null) {
            target.business_type = Utils.toStringValue(business_type);
        }

        Object patient_name
                = finder.find(source, "patient_name");
        if (patient_name != null) {
            target.patient_name = Utils.toStringValue(patient_name);
        }

        // order_status, order_status_name and order_status_name_color are three separate keys;
        // none is derived from another here.
        Object order_status
                = finder.find(source, "order_status");
        if (order_status != null) {
            target.order_status = Utils.toStringValue(order_status);
        }

        Object order_status_name
                = finder.find(source, "order_status_name");
        if (order_status_name != null) {
            target.order_status_name = Utils.toStringValue(order_status_name);
        }

        Object order_status_name_color
                = finder.find(source, "order_status_name_color");
        if (order_status_name_color != null) {
            target.order_status_name_color = Utils.toStringValue(order_status_name_color);
        }

        Object hospital_name
                = finder.find(source, "hospital_name");
        if (hospital_name != null) {
            target.hospital_name = Utils.toStringValue(hospital_name);
        }


        Object dept_name
                = finder.find(source, "dept_name");
        if (dept_name != null) {
            target.dept_name = Utils.toStringValue(dept_name);
        }

        // clinic_type and clinic_type_name are likewise read separately, with no check that they
        // agree.
        Object clinic_type
                = finder.find(source, "clinic_type");
        if (clinic_type != null) {
            target.clinic_type = Utils.toStringValue(clinic_type);
        }

        Object clinic_type_name
                = finder.find(source, "clinic_type_name");
        if (clinic_type_name != null) {
            target.clinic_type_name = Utils.toStringValue(clinic_type_name);
        }

        // medical_date is stored as a string without date parsing.
        Object medical_date
                = finder.find(source, "medical_date");
        if (medical_date != null) {
            target.medical_date = Utils.toStringValue(medical_date);
        }

        // detail_url is copied as a string; nothing here checks its form.
        Object detail_url
                = finder.find(source, "detail_url");
        if (detail_url != null) {
            target.detail_url = Utils.toStringValue(detail_url);
        }
    }
}
