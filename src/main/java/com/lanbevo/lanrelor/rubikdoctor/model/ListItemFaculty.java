/*
 * Faculty list entry whose fields are all set by the ListItemIdName constructor.
 */
package com.lanbevo.lanrelor.rubikdoctor.model;

import com.lanbevo.lanrelor.rubikui.model.ListItemIdName;

import org.json.JSONObject;

public class ListItemFaculty extends ListItemIdName {
    public ListItemFaculty(JSONObject object){
        super(object);
    }
}
