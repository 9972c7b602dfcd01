/*
 * Holds the four public string fields of a city entry, and the constructor hands itself and the
 * given JSONObject to JsonInject.a.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemHospitalCity {

    /**
     * Each annotated field name matches a key that ListItemHospitalCity$$JsonBuilder.inject reads.
     */
    @JsonBuilder
    public String organizationId;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String id;
    @JsonBuilder
    public String cityId;

    public ListItemHospitalCity(JSONObject object) {
        JsonInject.a(this, object);
    }
}
