/*
 * Copies six keys from a JSONObject into the matching String fields of a NotificationModel,
 * converting each found value with Utils.toStringValue. When finder.get returns null for a key,
 * that field is left as it was, which is null on a freshly built model.
 */
package com.lanrelor.monkey.rubikapp.Push;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class NotificationModel$$JsonBuilder {
    public static void inject(JsonInject.Finder finder, NotificationModel target, JSONObject source) {
        Object value = null;
        value = finder.get(source, "type");
        if (null != value) target.type = Utils.toStringValue(value);
        value = finder.get(source, "msiId");
        if (null != value) target.msiId = Utils.toStringValue(value);
        value = finder.get(source, "url");
        if (null != value) target.url = Utils.toStringValue(value);
        value = finder.get(source, "is_sound");
        if (null != value) target.is_sound = Utils.toStringValue(value);
        value = finder.get(source, "is_notify");
        if (null != value) target.is_notify = Utils.toStringValue(value);
        value = finder.get(source, "is_vibrate");
        if (null != value) target.is_vibrate = Utils.toStringValue(value);
    }
}
