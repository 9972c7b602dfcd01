/*
 * Holds one doctor entry as six strings with no initial values. Its only constructor takes a JSON
 * object and hands it to JsonInject.inject.
 */
package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListDoctorModel {
    public ListDoctorModel(JSONObject value) {
        JsonInject.inject(this, value);
    }
    @JsonBuilder
    public String id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String photo;
    @JsonBuilder
    public String position;
    @JsonBuilder
    public String score;
    @JsonBuilder
    public String especialSkill;
}
