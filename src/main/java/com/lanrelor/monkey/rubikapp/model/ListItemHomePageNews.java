/*
 * News item built from a JSON object through JsonInject.inject; unread_num is a long that reads 0
 * when unset, and the five other fields are strings that stay null.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemHomePageNews {
    public ListItemHomePageNews(JSONObject object){
        JsonInject.inject(this, object);
    }

    @JsonBuilder
    public long unread_num;
    @JsonBuilder
    public String type;
    @JsonBuilder
    public String icon;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String latest_content;
    @JsonBuilder
    public String latest_time;
}
