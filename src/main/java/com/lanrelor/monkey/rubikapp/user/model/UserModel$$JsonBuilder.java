/*
 * Copies nine string keys of a user JSON object, from user_id through create_time, into the
 * matching UserModel fields. It never sets token or sessionKey, so those must be set separately.
 */
package com.lanrelor.monkey.rubikapp.user.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class UserModel$$JsonBuilder {
    public static void inject(JsonInject.Finder finder, UserModel target, JSONObject source) {
        // Each lookup result goes through Utils.f only when it is non-null. An absent key
        // therefore leaves the target field unchanged rather than clearing it.
        Object object0 = finder.a(source, "user_id");
        if (object0 != null) target.user_id = Utils.f(object0);
        Object object1 = finder.a(source, "open_id");
        if (object1 != null) target.open_id = Utils.f(object1);
        Object object2 = finder.a(source, "name");
        if (object2 != null) target.name = Utils.f(object2);
        Object object3 = finder.a(source, "login_name");
        if (object3 != null) target.login_name = Utils.f(object3);
        Object object4 = finder.a(source, "sex");
        if (object4 != null) target.sex = Utils.f(object4);
        Object object5 = finder.a(source, "id_card");
        if (object5 != null) target.id_card = Utils.f(object5);
        Object object6 = finder.a(source, "treate_card");
        if (object6 != null) target.treate_card = Utils.f(object6);
        Object object7 = finder.a(source, "address");
        if (object7 != null) target.address = Utils.f(object7);
        Object object8 = finder.a(source, "create_time");
        if (object8 != null) target.create_time = Utils.f(object8);
    }
}
