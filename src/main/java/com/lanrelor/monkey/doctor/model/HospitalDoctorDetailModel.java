/*
 * Holds the typeModel and content strings of a doctor detail, filled from the JSON object its only
 * constructor passes to JsonInject.inject.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class HospitalDoctorDetailModel {
    @JsonBuilder
    public String typeModel;
    @JsonBuilder
    public String content;
    /**
     * detailList is not injected and stays null until assigned.
     */
    public ArrayList<ListDetailModel> detailList;

    public HospitalDoctorDetailModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
