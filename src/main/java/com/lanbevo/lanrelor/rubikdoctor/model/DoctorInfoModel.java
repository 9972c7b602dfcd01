/*
 * Holds one doctor's details, with each public field marked @JsonBuilder and filled when the
 * constructor passes itself and the JSONObject to JsonInject.a.
 */
package com.lanbevo.lanrelor.rubikdoctor.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class DoctorInfoModel {
	@JsonBuilder
	public long id;
	@JsonBuilder
	public String photo;
	@JsonBuilder
	public String name;
	@JsonBuilder
	public String position;
	@JsonBuilder
	public String especial_skill;

    /**
     * Starts with fixed text, so the field keeps a non-null value when nothing is assigned to it.
     */
    @JsonBuilder
    public String timeStr ="暂无";

	@JsonBuilder
	public String place;

    @JsonBuilder
    public String register_fee;

    @JsonBuilder
    public String faculty_name;

	public DoctorInfoModel(JSONObject object) {
		JsonInject.a(this, object);
	}
}
