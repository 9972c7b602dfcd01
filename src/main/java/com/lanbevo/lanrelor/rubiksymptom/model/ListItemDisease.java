/*
 * A disease entry shown under a department, built from JSON. isHurry is derived by hand in the
 * constructor rather than injected with the other fields.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemDisease {

    @JsonBuilder
    public long id;

    /**
     * name
     */
    @JsonBuilder
    public String name;

    public Boolean isHurry;

    public ListItemDisease(JSONObject obj) {
        JsonInject.inject(this, obj);
        // Only the string "1" sets true. For example "0", an absent key (optString gives "") or
        // any other value gives false.
        if ("1".equals(obj.optString("is_hurry"))) {
            isHurry = true;
        } else {
            isHurry = false;
        }
    }

}
