/*
 * Holds an id and four text fields, all marked @JsonBuilder; the constructor passes the new
 * instance and its JSONObject to JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class CheckDetailModel {

    @JsonBuilder
    public long id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String item_description;
    @JsonBuilder
    public String item_reference;
    @JsonBuilder
    public String item_value;

    public CheckDetailModel(JSONObject json) {
        JsonInject.a(this, json);
    }
}
