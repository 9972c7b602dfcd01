/*
 * Top action item built from a JSON object via JsonInject.inject in the constructor; its six
 * @JsonBuilder string fields stay null unless set.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemTopAction {

    public ListItemTopAction(JSONObject object){
        JsonInject.inject(this, object);
    }

    @JsonBuilder
    public String id;
    @JsonBuilder
    public String text;
    @JsonBuilder
    public String img;
    @JsonBuilder
    public String action;
    @JsonBuilder
    public String color;
    @JsonBuilder
    public String type;
}
