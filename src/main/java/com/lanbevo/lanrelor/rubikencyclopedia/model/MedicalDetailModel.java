/*
 * Holds an id as a long and ten text fields, all marked @JsonBuilder, whose names match the keys
 * read in MedicalDetailModel$$JsonBuilder; the constructor passes itself and its JSONObject to
 * JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class MedicalDetailModel {
    @JsonBuilder
    public long id;
    @JsonBuilder
    public String name;
    @JsonBuilder
    public String common_name;
    @JsonBuilder
    public String forensic_classification;
    @JsonBuilder
    public String component;
    @JsonBuilder
    public String dosage;
    @JsonBuilder
    public String indication;
    @JsonBuilder
    public String contraindications;
    @JsonBuilder
    public String precautions;
    @JsonBuilder
    public String adverse_reactions;
    @JsonBuilder
    public String company;

    public MedicalDetailModel(JSONObject jo) {
        JsonInject.a(this, jo);
    }
}
