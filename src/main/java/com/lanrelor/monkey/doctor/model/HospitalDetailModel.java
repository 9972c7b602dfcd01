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
     * picList and detailList are not injected. picList stays null until assigned, while detailList
     * starts empty.
     */
    public ArrayList<ListPicModel> picList;
    public ArrayList<ListDetailModel> detailList = new ArrayList<>();

    public HospitalDetailModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
