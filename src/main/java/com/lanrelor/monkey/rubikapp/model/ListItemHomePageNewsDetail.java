/*
 * News detail built from a JSON object by JsonInject.inject in the constructor; all six
 * @JsonBuilder fields are strings that stay null unless set.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemHomePageNewsDetail {
    public ListItemHomePageNewsDetail(JSONObject object){
        JsonInject.inject(this, object);
    }

    @JsonBuilder
    public String id;
    @JsonBuilder
    public String title;
    @JsonBuilder
    public String content;
    @JsonBuilder
    public String send_time;
    @JsonBuilder
    public String url_desc;
    @JsonBuilder
    public String url;
}
