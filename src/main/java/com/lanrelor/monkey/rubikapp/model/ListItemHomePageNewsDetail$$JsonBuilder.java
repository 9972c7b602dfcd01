/*
 * Fills a ListItemHomePageNewsDetail from a JSONObject by looking up id, title, content,
 * send_time, url_desc and url through the finder and storing each non-null hit as a string via
 * Utils.toStringValue.
 */
package com.lanrelor.monkey.rubikapp.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/** Auto-generated do not modify it. */
public class ListItemHomePageNewsDetail$$JsonBuilder {

    public static void inject(JsonInject.Finder finder, final ListItemHomePageNewsDetail target, JSONObject source) {
        Object id
                = finder.find(source, "id");
        if (id != null) {
            target.id = Utils.toStringValue(id);
        }

        Object title
                = finder.find(source, "title");
        if (title != null) {
            target.title = Utils.toStringValue(title);
        }

        Object content
                = finder.find(source, "content");
        if (content != null) {
            target.content = Utils.toStringValue(content);
        }

        Object send_time
                = finder.find(source, "send_time");
        // send_time is stored as a string with no date parsing here.
        if (send_time != null) {
            target.send_time = Utils.toStringValue(send_time);
        }

        // url_desc and url are set independently, so either one can be present without the other.
        Object url_desc
                = finder.find(source, "url_desc");
        if (url_desc != null) {
            target.url_desc = Utils.toStringValue(url_desc);
        }

        Object url
                = finder.find(source, "url");
        if (url != null) {
            target.url = Utils.toStringValue(url);
        }
    }
}
