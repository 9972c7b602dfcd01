/*
 * Holds one selectable project entry with six annotated string fields and a free-form extras map,
 * and it can be built empty or from a JSONObject.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.HashMap;

import org.json.JSONObject;

public class ListItemHospitalSelect {
    @JsonBuilder
    public String hospitalLevel;
    @JsonBuilder
    public String labelList;
    @JsonBuilder
    public String orderNum;
    @JsonBuilder
    public String projectImg;
    @JsonBuilder
    public String projectName;
    @JsonBuilder
    public String projectUrl;

    /**
     * It is initialized where it is declared, so it is non-null after either constructor, and no
     * inject method fills it.
     */
    public HashMap<String,String> extras=new HashMap<>();
    /**
     * Leaves all six string fields null.
     */
    public ListItemHospitalSelect() {
    }

    public ListItemHospitalSelect(JSONObject object) {
        JsonInject.a(this, object);
    }
}
