/*
 * Holds a record with two long fields, id and class_id, and ten text fields, all marked
 * @JsonBuilder; the constructor passes itself and the JSONObject to JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class DiseasDetailModel {


    @JsonBuilder
    public long id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public long class_id;
    @JsonBuilder
    public String class_name;
    @JsonBuilder
    public String reason_description;
    @JsonBuilder
    public String symptom_description;
    @JsonBuilder
    public String checking;
    @JsonBuilder
    public String diagnosis;
    @JsonBuilder
    public String prevention;
    @JsonBuilder
    public String concurrent;
    @JsonBuilder
    public String treatment;
    @JsonBuilder
    public String introduction;

    /**
     * Before JsonInject.a runs, id and class_id hold 0 and the String fields hold null, by Java
     * field defaults.
     */
    public DiseasDetailModel(JSONObject jo) {
        JsonInject.a(this, jo);
    }
}
