/*
 * Function item built from a JSON object by JsonInject.inject in the constructor; its five
 * @JsonBuilder string fields match the keys ListItemFunctiom$$JsonBuilder reads.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemFunctiom {
    public ListItemFunctiom(JSONObject object){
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
    public String type;

}
