/*
 * Patient list item built from a JSON object by JsonInject.inject; the eleven @JsonBuilder string
 * fields match the keys the builder reads and stay null unless set.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemPatient {
    public ListItemPatient(JSONObject object){
        JsonInject.inject(this, object);
    }

    @JsonBuilder
    public String patient_name;
    @JsonBuilder
    public String medical_date;
    @JsonBuilder
    public String visit_time;
    @JsonBuilder
    public String description;
    @JsonBuilder
    public String dept_name;
    /**
     * Both queue numbers are strings, not ints.
     */
    @JsonBuilder
    public String current_queue_number;
    @JsonBuilder
    public String my_queue_number;
    @JsonBuilder
    public String ampm_view;
    @JsonBuilder
    public String checkitem_name;
    @JsonBuilder
    public String complete_time;
    @JsonBuilder
    public String action;
}
