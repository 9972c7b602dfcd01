/*
 * Copies the JSON id, converted to a long, and name into a ListItemIdName. A null lookup leaves
 * that field unchanged.
 */
package com.lanbevo.lanrelor.rubikui.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemIdName$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, ListItemIdName object, JSONObject source) {
    Object temp;

    temp = finder.find(source, "id"); 
    if ( temp != null ) { 
        object.id = Utils.toLong(temp); 
    }
    temp = finder.find(source, "name"); 
    if ( temp != null ) { 
        object.name = Utils.toStringValue(temp); 
    }
  }
}
