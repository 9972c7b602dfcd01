/*
 * Reads the server's default data file as JSON and turns one entry of its hospitals array into a
 * NavigationInfoModel for the navigation tests.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The stand-in server's hospitals as the app's model.
 */
final class NavigationTestData {

    private NavigationTestData() {
    }

    /**
     * Reads the whole file at ApiServer.DEFAULT_DATA as UTF-8 on every call, and a missing file
     * throws.
     */
    static JSONObject serverData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
    }

    /**
     * The index must lie within the hospitals array, or getJSONObject throws a JSONException.
     */
    static NavigationInfoModel hospital(int index) throws Exception {
        return new NavigationInfoModel(serverData().getJSONArray("hospitals").getJSONObject(index));
    }
}
