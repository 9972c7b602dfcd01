/*
 * Top entry built from one JSON object: the constructor passes itself and the object to
 * JsonInject.inject, and the four @JsonBuilder strings stay null unless set.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class HomePageSingleTopModel {

    public HomePageSingleTopModel(JSONObject object){
        JsonInject.inject(this, object);
    }

    @JsonBuilder
    public String text;
    @JsonBuilder
    public String img;
    @JsonBuilder
    public String action;
    @JsonBuilder
    public String desc;
}
