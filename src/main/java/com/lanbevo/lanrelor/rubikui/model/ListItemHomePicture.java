/*
 * Holds one picture entry: id, title, image and link URLs, and an integer res_id. Its annotated
 * field names match the keys read by the companion builder.
 */
package com.lanbevo.lanrelor.rubikui.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemHomePicture {
    @JsonBuilder
    public String id;
    @JsonBuilder
    public String title;
    @JsonBuilder
    public String imgurl;
    @JsonBuilder
    public String linkurl;
    @JsonBuilder
    public int res_id;

    public ListItemHomePicture(JSONObject j) {
        JsonInject.inject(this, j);
    }

    public ListItemHomePicture(){}

    /**
     * Both two-argument constructors set only title and res_id, in either argument order; the
     * other fields stay null.
     */
    public ListItemHomePicture(String title, int res_id){
        this.res_id=res_id;
        this.title=title;
    }

    public ListItemHomePicture(int res_id, String title){
        this.res_id=res_id;
        this.title=title;
    }
}
