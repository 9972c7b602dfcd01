/*
 * Doctor list entry filled from the nested "doctor" object of a JSON item, which returns its name
 * from the overridden a().
 */
package com.lanbevo.lanrelor.rubikdoctor.model;

import com.pacific.adapter.BaseFilterModel;
import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemDoctor extends BaseFilterModel {
    @JsonBuilder
    public long id;
    @JsonBuilder
    public String photo;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String position;

    public ListItemDoctor(JSONObject object) {
        JsonInject.a(this, object.optJSONObject("doctor"));
        // Runs after injection, so a doctor with no position gets fixed default text instead of
        // null.
        position = position == null ? "医生" : position;
    }

    @Override
    protected String a() {
        return name;
    }
}
