/*
 * Describes one user function entry: name, type, pic, url, desc and color strings, all filled from
 * the JSON keys of the same names when the object is constructed.
 */
package com.lanrelor.monkey.rubikapp.user.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class UserFunctionModel {

    @JsonBuilder
    public String name;//标题

    @JsonBuilder
    public String type;//跳转类型

    @JsonBuilder
    public String pic;//图标

    @JsonBuilder
    public String url;//跳转url

    @JsonBuilder
    public String desc;//描述

    @JsonBuilder
    public String color;


    public UserFunctionModel(JSONObject params) {
        JsonInject.a(this, params);
    }

}
