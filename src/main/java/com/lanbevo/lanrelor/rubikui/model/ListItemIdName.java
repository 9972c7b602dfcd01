/*
 * Pairs a numeric id with a name, filled from JSON or set directly.
 */
package com.lanbevo.lanrelor.rubikui.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemIdName {
    @JsonBuilder
    public long id;
    @JsonBuilder
    public String name;

    public ListItemIdName(JSONObject j) {
        JsonInject.inject(this, j);
    }

    public ListItemIdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // For example, id 7 and name "Red" give "7:Red"; a null name prints as "null".
        return id + ":" + name;
    }
}
