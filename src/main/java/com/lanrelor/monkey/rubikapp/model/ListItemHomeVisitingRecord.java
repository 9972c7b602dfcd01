/*
 * Visit record built from a JSON object: the constructor passes itself to JsonInject.inject, and
 * its twelve @JsonBuilder string fields match the keys the builder reads.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListItemHomeVisitingRecord {
    public ListItemHomeVisitingRecord(JSONObject object){
        JsonInject.inject(this, object);
    }

    @JsonBuilder
    public String patient_order_id;
    @JsonBuilder
    public String business_type;
    @JsonBuilder
    public String patient_name;
    @JsonBuilder
    public String order_status;
    @JsonBuilder
    public String order_status_name;
    @JsonBuilder
    public String order_status_name_color;
    @JsonBuilder
    public String hospital_name;
    @JsonBuilder
    public String dept_name;
    @JsonBuilder
    public String clinic_type;
    @JsonBuilder
    public String clinic_type_name;
    @JsonBuilder
    public String medical_date;
    @JsonBuilder
    public String detail_url;

    public JSONArray subRecords;
}
