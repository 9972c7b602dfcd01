package com.lanrelor.monkey.doctor.model;

import com.pelvofen.json.JsonBuilder;

import java.util.ArrayList;

/**
 * Only deptClass and typeModel are read from JSON. hospitals and facultyList start empty.
 */
public class HospitalAreaModel {

    @JsonBuilder
    public String deptClass;
    @JsonBuilder
    public String typeModel;
    public ArrayList<ListHospitalModel> hospitals = new ArrayList<>();
    public ArrayList<ListFacultyModel> facultyList = new ArrayList<>();
}
