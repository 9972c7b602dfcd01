/*
 * A body-part entry that adds nothing to ListItemIdName and passes both of its constructors
 * straight through.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.lanbevo.lanrelor.rubikui.model.ListItemIdName;

import org.json.JSONObject;

public class ListItemBody extends ListItemIdName {

    public ListItemBody(int id, String name) {
        super(id, name);
    }

    public ListItemBody(JSONObject obj) {
        super(obj);
    }

}
