/*
 * Holds an id, name and content, each marked @JsonBuilder; the constructor passes itself and its
 * JSONObject to JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class FirstAidDetailModel {

    @JsonBuilder
    public long id;

    @JsonBuilder
    public String name;

    @JsonBuilder
    public String content;

    public FirstAidDetailModel(JSONObject json) {
        JsonInject.a(this, json);
    }

}
