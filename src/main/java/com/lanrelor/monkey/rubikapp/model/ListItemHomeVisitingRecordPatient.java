/*
 * Patient entry of a visit record, built either from a JSON object via JsonInject.inject or from
 * an id and a name.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemHomeVisitingRecordPatient {
    public ListItemHomeVisitingRecordPatient(JSONObject object){
        JsonInject.inject(this, object);
    }

    /**
     * Sets only the id and the name; age and gender stay null.
     */
    public ListItemHomeVisitingRecordPatient(String patientVisitId, String patientNameStr) {
        this.patient_visit_id=patientVisitId;
        this.patient_name=patientNameStr;
    }
    @JsonBuilder
    public String patient_visit_id;
    @JsonBuilder
    public String patient_name;
    @JsonBuilder
    public String age;
    @JsonBuilder
    public String gender;
}
