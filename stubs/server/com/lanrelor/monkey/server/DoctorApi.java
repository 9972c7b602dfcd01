/*
 * Stand-in API server (not the real one): faculty and doctor codes, answered from the
 * "faculties" and "doctors" tables of api-data.json.
 *
 *   Z007002  faculties, paged                        list = [{id, name}]
 *   Z003003  doctors whose name contains `keyword`,  list = [{doctor: {id, photo, name, position}}]
 *            paged (empty keyword: all doctors)
 *   Z003002  doctors of faculty `faculty_id`, paged  same items; unknown faculty: R 404 "科室不存在"
 *   Z003004  doctor `id`                             doctor = {id, photo, name, position, especial_skill,
 *                                                    place, timeStr, register_fee, faculty_name};
 *                                                    unknown id: R 404 "医生不存在"
 * Lists keep the data file's order. Keys absent from a data row are left out of the reply too.
 */
package com.lanrelor.monkey.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class DoctorApi {

    private DoctorApi() {
    }

    static void register(ApiServer server) {
        server.on("Z007002", call -> {
            List<JSONObject> faculties = new ArrayList<>();
            for (JSONObject faculty : call.table("faculties")) {
                faculties.add(ApiServer.copy(faculty, "id", "name"));
            }
            call.page(faculties);
        });
        server.on("Z003003", call -> {
            String keyword = call.text("keyword");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject doctor : call.table("doctors")) {
                if (doctor.optString("name").contains(keyword)) {
                    items.add(listItem(doctor));
                }
            }
            call.page(items);
        });
        server.on("Z003002", call -> {
            long facultyId = call.number("faculty_id");
            if (call.find("faculties", facultyId) == null) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "科室不存在");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject doctor : call.table("doctors")) {
                if (doctor.optLong("faculty_id") == facultyId) {
                    items.add(listItem(doctor));
                }
            }
            call.page(items);
        });
        server.on("Z003004", call -> {
            JSONObject doctor = call.find("doctors", call.number("id"));
            if (doctor == null) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "医生不存在");
            }
            JSONObject detail = ApiServer.copy(doctor, "id", "photo", "name", "position", "especial_skill",
                    "place", "timeStr", "register_fee");
            JSONObject faculty = call.find("faculties", doctor.optLong("faculty_id"));
            if (faculty != null) {
                detail.put("faculty_name", faculty.optString("name"));
            }
            call.put("doctor", detail);
        });
    }

    /** A doctor row as the app's ListItemDoctor reads it: the fields nested under "doctor". */
    private static JSONObject listItem(JSONObject doctor) throws JSONException {
        return new JSONObject().put("doctor", ApiServer.copy(doctor, "id", "photo", "name", "position"));
    }
}
