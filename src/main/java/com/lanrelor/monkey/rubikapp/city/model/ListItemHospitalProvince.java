/*
 * Holds one province entry, with three annotated string fields and a list of cities, and the
 * constructor passes itself and the JSONObject to JsonInject.a.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListItemHospitalProvince {
    @JsonBuilder
    public String organizationId;

    @JsonBuilder
    public String name;
    @JsonBuilder
    public String id;

    /**
     * Has no annotation and no initializer, so it starts null and the inject method never sets it.
     */
    public ArrayList<ListItemHospitalCity> cities;


    public ListItemHospitalProvince(JSONObject object) {
        JsonInject.a(this, object);
    }
}
