package com.lanrelor.tencent.im.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 解析工具
 */
public class ParseUtils {

    /** Adds one item per object of the array, built by the type's JSONObject constructor. */
    public static <T> void parseList(List<T> list, JSONArray array, Class<T> type) {
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                list.add(type.getConstructor(JSONObject.class).newInstance(array.optJSONObject(i)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " can't be built from JSON", e);
            }
        }
    }
}
