package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class HospitalDoctorListModel {
    @JsonBuilder
    public String doctListHead;
    @JsonBuilder
    public String doctListSpec;
    @JsonBuilder
    public String doctListScore;
    /**
     * doctorList is not read by the injector and stays null until assigned.
     */
    public ArrayList<ListDoctorModel> doctorList;

    public HospitalDoctorListModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
