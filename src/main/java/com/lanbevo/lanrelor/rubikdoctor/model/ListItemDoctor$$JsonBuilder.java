/*
 * Assigns id, photo, name and position of a ListItemDoctor from the matching JSONObject keys. Any
 * key for which finder.a returns null is skipped and its field keeps its prior value, which lets
 * the ListItemDoctor constructor set a default position afterwards.
 */
package com.lanbevo.lanrelor.rubikdoctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemDoctor$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, ListItemDoctor target, JSONObject source) {
    Object value = null;
    value = finder.a(source, "id");
    if (value != null) {
      target.id = Utils.e(value);
    }
    value = finder.a(source, "photo");
    if (value != null) {
      target.photo = Utils.f(value);
    }
    value = finder.a(source, "name");
    if (value != null) {
      target.name = Utils.f(value);
    }
    value = finder.a(source, "position");
    if (value != null) {
      target.position = Utils.f(value);
    }
  }
}
