/*
 * Holds the full description of one disease: identifiers, name, category, and text sections for
 * cause, symptoms, checks, diagnosis, prevention, complications, treatment and introduction. It is
 * filled only from a JSONObject, and its @JsonBuilder fields match the keys that
 * DiseasDetailModel$$JsonBuilder handles.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class DiseasDetailModel {

    @JsonBuilder
    public long id;

    /**
     * name
     */
    @JsonBuilder
    public String name;

    /**
     * class_id
     */
    @JsonBuilder
    public long class_id;

    /**
     * class_name
     */
    @JsonBuilder
    public String class_name;

    @JsonBuilder
    public String reason_description;// 病因描叙

    @JsonBuilder
    public String symptom_description;// 病症描叙

    @JsonBuilder
    public String checking;// 检查

    @JsonBuilder
    public String diagnosis;// 诊断

    @JsonBuilder
    public String prevention;// 预防

    @JsonBuilder
    public String concurrent;// 并发症

    @JsonBuilder
    public String treatment;// 治疗情况

    @JsonBuilder
    public String introduction;// 介绍

    /**
     * Fields absent from obj keep Java defaults: 0 for the ids and null for the strings.
     */
    public DiseasDetailModel(JSONObject obj) {
        JsonInject.inject(this, obj);
    }

}
