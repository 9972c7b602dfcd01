/*
 * One picture entry with id and url strings; the carousel adapter loads url into each page.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListPicModel {
    @JsonBuilder
    public String id;
    @JsonBuilder
    public String url;
    public ListPicModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
