/*
 * Holds a response with an int code and string msg and data fields, filled from a JSONObject when
 * it is constructed.
 */
package com.lanrelor.monkey.rubikapp.user.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ImageCodeValidModel {

    @JsonBuilder
    public String msg;

    @JsonBuilder
    public String data;

    @JsonBuilder
    public int code;


    public ImageCodeValidModel(JSONObject j){
        JsonInject.a(this, j);
    }

}
