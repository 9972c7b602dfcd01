/*
 * Copies four keyed values from a JSONObject into a ListItemHospitalCity, each key spelled the
 * same as the field it fills.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemHospitalCity$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemHospitalCity target, JSONObject source) {
        Object value;
        // When a lookup returns null, the assignment is skipped and the field keeps its current
        // value.
        if ((value = finder.a(source, "organizationId")) != null)
            target.organizationId = Utils.f(value);
        if ((value = finder.a(source, "name")) != null)
            target.name = Utils.f(value);
        if ((value = finder.a(source, "id")) != null)
            target.id = Utils.f(value);
        if ((value = finder.a(source, "cityId")) != null)
            target.cityId = Utils.f(value);
    }
}
