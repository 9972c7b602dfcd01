package com.lanbevo.lanrelor.httpclient.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds models through their public (JSONObject) constructor.
 */
public final class ParseUtils {

    /**
     * Parses every object of the array; the items are also appended to list when one is given.
     * A null array gives an empty list.
     */
    public static <T> ArrayList<T> parseList(List<T> list, JSONArray array, Class<?> type) {
        ArrayList<T> items = new ArrayList<T>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object gives a null item, so the list can hold nulls.
                items.add((T) parseObject(array.optJSONObject(i), type));
            }
        }
        if (list != null) {
            // Items are appended only after the whole array has parsed, so a failure leaves list
            // unchanged.
            list.addAll(items);
        }
        return items;
    }

    /**
     * A null object gives null.
     */
    public static Object parseObject(JSONObject obj, Class<?> type) {
        if (obj == null) {
            return null;
        }
        try {
            // Needs a public constructor taking a JSONObject; any failure is rethrown as a
            // RuntimeException naming the type.
            return type.getConstructor(JSONObject.class).newInstance(obj);
        } catch (Exception e) {
            throw new RuntimeException("Unable to parse " + type.getName(), e);
        }
    }
}
