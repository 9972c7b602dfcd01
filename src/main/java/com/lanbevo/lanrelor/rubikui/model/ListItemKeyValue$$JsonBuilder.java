/*
 * Copies the JSON key and value strings into a ListItemKeyValue. A null lookup leaves that field
 * as it was.
 */
package com.lanbevo.lanrelor.rubikui.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemKeyValue$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, ListItemKeyValue object, JSONObject source) {
    Object temp;

    temp = finder.find(source, "key"); 
    if ( temp != null ) { 
        object.key = Utils.toStringValue(temp); 
    }
    temp = finder.find(source, "value"); 
    if ( temp != null ) { 
        object.value = Utils.toStringValue(temp); 
    }
  }
}
