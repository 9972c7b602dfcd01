/*
 * Stand-in API server (not the real one): the hospital navigation codes, answered from the
 * "hospitals" table of api-data.json, whose first row is the app's own hospital.
 *
 *   Z015003  the hospitals (the main one and its branches), paged
 *            list = [{hospital_name, province, city, address, latitude, longitude, pic_url,
 *                     branch_logo_url, hospital_web_url, navigate_web_url}]
 *   Z015001  the app's own hospital: the same keys at the top level of the reply;
 *            no hospitals: R 404 "医院不存在"
 * Lists keep the data file's order.
 */
package com.lanrelor.monkey.server;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

final class NavigationApi {

    private NavigationApi() {
    }

    static void register(ApiServer server) {
        server.on("Z015003", call -> call.page(call.table("hospitals")));
        server.on("Z015001", call -> {
            List<JSONObject> hospitals = call.table("hospitals");
            if (hospitals.isEmpty()) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "医院不存在");
            }
            JSONObject hospital = hospitals.get(0);
            for (Iterator<String> keys = hospital.keys(); keys.hasNext(); ) {
                String key = keys.next();
                call.put(key, hospital.get(key));
            }
        });
    }
}
