/*
 * A list item with an id and a display name, built either directly or from a JSONObject, plus a
 * comparator that orders items by id.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

import java.util.Comparator;

import org.json.JSONObject;

public class ListItemEncyclopediaCommon {

    public Long id;
    public String name;
    public int extraFlag;
    public String classPath;
    public Long relationId;
    public String nameAbbr;//名称简写

    public ListItemEncyclopediaCommon(Long id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * optLong yields 0 and optString an empty string for a missing key, so id and relationId are
     * never null here. name is the one field left null, when none of name, class_name or title is
     * present; otherwise it takes the first of those three keys found, in that order.
     */
    public ListItemEncyclopediaCommon(JSONObject jo) {
        super();
        id = jo.optLong("id");
        if (jo.has("name")) {
            name = jo.optString("name");
        } else if (jo.has("class_name")) {
            name = jo.optString("class_name");
        } else if (jo.has("title")) {
            name = jo.optString("title");
        }
        classPath = jo.optString("class_path");
        relationId = jo.optLong("relation_id");
        nameAbbr = jo.optString("name_abbr");
    }

    public static class ById<E extends ListItemEncyclopediaCommon> implements Comparator<E> {
        @Override
        public int compare(E object1, E object2) {
            return compareIds(object1, object2);
        }

        /**
         * The sign of the id difference decides the order; for example, ids 7 and 3 give 4, which
         * places 7 after 3.
         */
        public int compareIds(E object1, E object2) {
            return (int) (object1.id - object2.id);
        }
    }

}
