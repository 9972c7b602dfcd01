package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListFacultyModel {

    @JsonBuilder
    public String id;
    @JsonBuilder
    public String name;

    /**
     * selected and childList are never injected. childList starts empty, which the faculty adapter
     * treats as a faculty with no children.
     */
    public boolean selected = false;

    public ArrayList<ListFacultyModel> childList = new ArrayList<>();

    public ListFacultyModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ListFacultyModel(JSONObject value) {
        JsonInject.inject(this, value);
    }

}
