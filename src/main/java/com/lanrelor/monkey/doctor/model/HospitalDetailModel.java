package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class HospitalDetailModel {
    @JsonBuilder
    public String name;
    /**
     * Starts empty, so level is non-null even when the JSON lacks it.
     */
    @JsonBuilder
    public String level = "";
    @JsonBuilder
    public String typeModel;
    @JsonBuilder
    public String content;
    @JsonBuilder
    public String bedNum;
    /**
     * pics and details are not injected. pics stays null until assigned, while details starts
     * empty.
     */
    public ArrayList<ListPicModel> pics;
    public ArrayList<ListDetailModel> details = new ArrayList<>();

    public HospitalDetailModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
