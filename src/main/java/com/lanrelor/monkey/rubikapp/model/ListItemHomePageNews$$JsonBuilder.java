/*
 * Fills a ListItemHomePageNews from a JSONObject: unread_num is converted with Utils.toLong, and
 * type, icon, name, latest_content and latest_time with Utils.toStringValue, each only when the
 * finder returns a non-null value.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemHomePageNews$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final ListItemHomePageNews target, JSONObject source) {
        Object unread_num
                = finder.find(source, "unread_num");
        // If unread_num is absent, the long field keeps its default of 0 on a fresh object.
        if (unread_num != null) {
            target.unread_num = Utils.toLong(unread_num);
        }

        Object type
                = finder.find(source, "type");
        if (type != null) {
            target.type = Utils.toStringValue(type);
        }

        Object icon
                = finder.find(source, "icon");
        if (icon != null) {
            target.icon = Utils.toStringValue(icon);
        }

        Object name
                = finder.find(source, "name");
        if (name != null) {
            target.name = Utils.toStringValue(name);
        }

        Object latest_content
                = finder.find(source, "latest_content");
        if (latest_content != null) {
            target.latest_content = Utils.toStringValue(latest_content);
        }

        Object latest_time
                = finder.find(source, "latest_time");
        // latest_time is kept as a string; no date parsing happens here.
        if (latest_time != null) {
            target.latest_time = Utils.toStringValue(latest_time);
        }
    }
}
