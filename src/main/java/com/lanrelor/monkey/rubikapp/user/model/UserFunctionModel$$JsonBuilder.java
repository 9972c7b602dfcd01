/*
 * Fills a UserFunctionModel's six string fields from the JSON keys of the same names.
 */
package com.lanrelor.monkey.rubikapp.user.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class UserFunctionModel$$JsonBuilder {
    public static void inject(JsonInject.Finder finder, UserFunctionModel target, JSONObject source) {
        // Each key is looked up through the finder. A null result skips the assignment, so a
        // missing key leaves that field at its prior value instead of overwriting it.
        Object object0 = finder.a(source, "name");
        if (object0 != null) target.name = Utils.f(object0);
        Object object1 = finder.a(source, "type");
        if (object1 != null) target.type = Utils.f(object1);
        Object object2 = finder.a(source, "pic");
        if (object2 != null) target.pic = Utils.f(object2);
        Object object3 = finder.a(source, "url");
        if (object3 != null) target.url = Utils.f(object3);
        Object object4 = finder.a(source, "desc");
        if (object4 != null) target.desc = Utils.f(object4);
        Object object5 = finder.a(source, "color");
        if (object5 != null) target.color = Utils.f(object5);
    }
}
