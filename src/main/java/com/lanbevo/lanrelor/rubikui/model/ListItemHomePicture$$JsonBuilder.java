/*
 * Copies the id, title, imgurl, linkurl and res_id values of a JSON object into a
 * ListItemHomePicture, converting each with Utils to the field's type. A key whose lookup yields
 * null leaves that field as it was, so values set earlier survive.
 */
package com.lanbevo.lanrelor.rubikui.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ListItemHomePicture$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, ListItemHomePicture object, JSONObject source) {
    Object temp;

    temp = finder.find(source, "id"); 
    if ( temp != null ) { 
        object.id = Utils.toStringValue(temp); 
    }
    temp = finder.find(source, "title"); 
    if ( temp != null ) { 
        object.title = Utils.toStringValue(temp); 
    }
    temp = finder.find(source, "imgurl"); 
    if ( temp != null ) { 
        object.imgurl = Utils.toStringValue(temp); 
    }
    temp = finder.find(source, "linkurl"); 
    if ( temp != null ) { 
        object.linkurl = Utils.toStringValue(temp); 
    }
    temp = finder.find(source, "res_id"); 
    if ( temp != null ) { 
        object.res_id = Utils.toInteger(temp); 
    }
  }
}
