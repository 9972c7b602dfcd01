/*
 * A key-value row with an optional label, logo and numeric type. It is built either from just a
 * key, leaving val empty and the rest null or zero, or from a JSON object.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListDetailModel {
    @JsonBuilder()
    public String key;
    @JsonBuilder()
    public String logo;
    @JsonBuilder
    public String val = "";
    @JsonBuilder
    public String label;
    @JsonBuilder
    public long type;
    public ListDetailModel(String key) {
        this.key = key;
    }
    public ListDetailModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
