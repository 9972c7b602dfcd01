/*
 * Holds an id as a long and eight text fields, including the two inoculation counts, all marked
 * @JsonBuilder; the constructor passes itself and its JSONObject to JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class VaccineDetailModel {

    @JsonBuilder
    public long id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String bacterin_alphabet;
    @JsonBuilder
    public String prophylaxis_disease;
    @JsonBuilder
    public String inoculation_position;
    @JsonBuilder
    public String inoculation_way;
    @JsonBuilder
    public String inoculation_count;
    @JsonBuilder
    public String inoculation_dosage_count;
    @JsonBuilder
    public String memo;

    public VaccineDetailModel(JSONObject json) {
        JsonInject.a(this, json);
    }
}
