/*
 * Holds id and class_id as longs and nine text fields, among them title, content, photo and
 * keywords, all marked @JsonBuilder; the constructor hands itself and the JSONObject to
 * JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class EncyclopdiaArticleDetailModel {

    @JsonBuilder
    public long id;
    @JsonBuilder
    public long class_id;
    /**
     * begin_time and create_time are Strings, so callers must format or parse them themselves.
     */
    @JsonBuilder
    public String begin_time;
    @JsonBuilder
    public String province;
    @JsonBuilder
    public String city;

    @JsonBuilder
    public String content;
    @JsonBuilder
    public String create_time;
    @JsonBuilder
    public String title;
    @JsonBuilder
    public String editor;

    @JsonBuilder
    public String photo;
    @JsonBuilder
    public String keywords;

    public EncyclopdiaArticleDetailModel(JSONObject jo) {
        JsonInject.a(this, jo);
    }
}
