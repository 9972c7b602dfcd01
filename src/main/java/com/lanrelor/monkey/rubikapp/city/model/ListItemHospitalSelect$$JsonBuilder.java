/*
 * Copies six keyed values from a JSONObject into a ListItemHospitalSelect, and each key matches
 * the name of the field it fills.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemHospitalSelect$$JsonBuilder {

    /**
     * Each non-null lookup result goes through Utils.f before it is assigned, so every target,
     * including labelList and orderNum, is stored as a String.
     */
    public static void inject(JsonInject.Finder finder, ListItemHospitalSelect target, JSONObject source) {
        Object value;
        if ((value = finder.a(source, "hospitalLevel")) != null)
            target.hospitalLevel = Utils.f(value);
        if ((value = finder.a(source, "labelList")) != null)
            target.labelList = Utils.f(value);
        // A null lookup leaves its field unchanged, and the extras map is never touched here.
        if ((value = finder.a(source, "orderNum")) != null)
            target.orderNum = Utils.f(value);
        if ((value = finder.a(source, "projectImg")) != null)
            target.projectImg = Utils.f(value);
        if ((value = finder.a(source, "projectName")) != null)
            target.projectName = Utils.f(value);
        if ((value = finder.a(source, "projectUrl")) != null)
            target.projectUrl = Utils.f(value);
    }
}
