package com.lanbevo.lanrelor.rubiknavigation;

import android.widget.TextView;

import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The stand-in server's hospitals as the app's model, and the text of the last toast.
 */
final class NavigationTestData {

    private NavigationTestData() {
    }

    static JSONObject serverData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
    }

    static NavigationInfoModel hospital(int index) throws Exception {
        return new NavigationInfoModel(serverData().getJSONArray("hospitals").getJSONObject(index));
    }

    /** The text of the last toast (Toaster shows it in its own view), or null. */
    static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }
}
