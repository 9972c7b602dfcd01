/*
 * Copies the organizationId, name and id keys from a JSONObject into a ListItemHospitalProvince
 * and leaves its cities list untouched.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemHospitalProvince$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, ListItemHospitalProvince target, JSONObject source) {
        Object value;
        // A field is assigned only when its lookup is non-null, so an absent value leaves the
        // field as it was.
        if ((value = finder.a(source, "organizationId")) != null)
            target.organizationId = Utils.f(value);
        if ((value = finder.a(source, "name")) != null)
            target.name = Utils.f(value);
        if ((value = finder.a(source, "id")) != null)
            target.id = Utils.f(value);
    }
}
