/*
 * Picture item with two ways to build it: from a JSON object through JsonInject.inject, or from an
 * int that sets only res_id and leaves the strings null.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemHomePicture {
    public ListItemHomePicture(JSONObject object){
        JsonInject.inject(this, object);
    }
    public ListItemHomePicture(int res) {
        res_id=res;
    }

    @JsonBuilder
    public int res_id;
    @JsonBuilder
    public String id;
    @JsonBuilder
    public String text;
    @JsonBuilder
    public String img;
    @JsonBuilder
    public String action;
}
