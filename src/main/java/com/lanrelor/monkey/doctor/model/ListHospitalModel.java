/*
 * One hospital entry with id, name and url strings, built only from a JSON object handed to
 * JsonInject.inject in the constructor.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListHospitalModel {

    @JsonBuilder
    public String id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String url;

    public ListHospitalModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
}
