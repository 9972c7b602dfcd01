/*
 * Copies the code, msg and data entries of a JSON object into an ImageCodeValidModel. Each key is
 * fetched through the finder and assigned only when the lookup returns non-null.
 */
package com.lanrelor.monkey.rubikapp.user.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ImageCodeValidModel$$JsonBuilder {
    public static void inject(JsonInject.Finder finder, ImageCodeValidModel target, JSONObject source) {
        Object object0 = finder.a(source, "code");
        if (object0 != null) target.code = Utils.d(object0);
        Object object1 = finder.a(source, "msg");
        if (object1 != null) target.msg = Utils.f(object1);
        Object object2 = finder.a(source, "data");
        if (object2 != null) target.data = Utils.f(object2);
    }
}
