/*
 * Holds shared string keys for the age, gender, tip and first-run values, plus one static list of
 * illness items kept for the whole process. Callers clear, append to and read the same list, and
 * getItems returns the live list itself rather than a copy.
 */
package com.lanbevo.lanrelor.rubiksymptom.config;

import com.lanbevo.lanrelor.rubiksymptom.model.ListItemIllness;

import java.util.ArrayList;

public class SymptomConfig {

    public static final String changedAgeGender = "changed_age_gender";

    public static final String symptomSex = "symptom_sex";
    public static final String symptomAge = "symptom_age";

    public static final String symptomTip = "symptom_tip";
    public static final String isFirst = "isfirst";
    public static final String more = "more";

    public static void clearItems() {
        items.clear();
    }

    public static ArrayList<ListItemIllness> getItems() {
        return items;
    }

    public static void addItems(ArrayList<ListItemIllness> data) {
        items.addAll(data);
    }

    /**
     * Static, so items added here stay until clearItems is called, across every caller.
     */
    private static ArrayList<ListItemIllness> items = new ArrayList<>();

}
