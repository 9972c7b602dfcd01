/*
 * Copies values from a JSONObject into the public fields of a DoctorInfoModel, reading each field
 * from the key spelled the same as the field. Each key is looked up through finder.a, and only a
 * non-null result is converted and assigned. A key for which finder.a returns null therefore
 * leaves that field's current value, such as timeStr's initial text, untouched.
 */
package com.lanbevo.lanrelor.rubikdoctor.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class DoctorInfoModel$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, DoctorInfoModel target, JSONObject source) {
    Object value = null;
    value = finder.a(source, "id");
    if (value != null) {
      // id alone goes through Utils.e; every other field here goes through Utils.f.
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
    value = finder.a(source, "especial_skill");
    if (value != null) {
      target.especial_skill = Utils.f(value);
    }
    value = finder.a(source, "timeStr");
    if (value != null) {
      target.timeStr = Utils.f(value);
    }
    value = finder.a(source, "place");
    if (value != null) {
      target.place = Utils.f(value);
    }
    value = finder.a(source, "register_fee");
    if (value != null) {
      target.register_fee = Utils.f(value);
    }
    value = finder.a(source, "faculty_name");
    if (value != null) {
      target.faculty_name = Utils.f(value);
    }
  }
}
