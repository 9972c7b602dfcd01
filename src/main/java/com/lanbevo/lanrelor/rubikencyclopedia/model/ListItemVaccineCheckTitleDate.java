/*
 * Holds an id, a name and a date, with the date kept as a String; the constructor passes itself
 * and the JSONObject to JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemVaccineCheckTitleDate {

    @JsonBuilder
    public long id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String date;

    public ListItemVaccineCheckTitleDate(JSONObject json) {
        JsonInject.a(this, json);
    }
}
