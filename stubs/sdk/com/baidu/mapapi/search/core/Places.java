// Part of the Baidu search stand-in (not an SDK class): the places that the stand-in POI and
// transit searches answer from, read from the data file that the setting baidu.places names
// (relative to the working directory, the project root under Maven; by default
// stubs/sdk/com/baidu/places.json). Each place: uid, name, address, phone, city, lat, lng, tags
// (the words it is found by) and, for a stop, lines (the bus or subway lines that call there).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Places {

    public static final String SETTING = "baidu.places";
    static final String DEFAULT_FILE = "stubs/sdk/com/baidu/places.json";

    private Places() {
    }

    public static List<JSONObject> all() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty(SETTING, DEFAULT_FILE))),
                    StandardCharsets.UTF_8);
            JSONArray array = new JSONObject(text).getJSONArray("places");
            List<JSONObject> places = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                places.add(array.getJSONObject(i));
            }
            return places;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in places: " + e, e);
        }
    }

    public static LatLng location(JSONObject place) {
        return new LatLng(place.optDouble("lat"), place.optDouble("lng"));
    }
}
