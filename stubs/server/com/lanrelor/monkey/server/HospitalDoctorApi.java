/*
 * Stand-in API server (not the real one): the hospital, faculty and doctor codes of
 * com.lanrelor.monkey.doctor, answered from the "hospitalBranches", "hospitalFaculties" and
 * "hospitalDoctors" tables of api-data.json. Ids may come as numbers or numeric strings (the app
 * sends strings); replies carry camelCase keys at the top level.
 *
 *   Z001HospitalList                      hospitalList = [{id, name, url}]; no root typeModel, as
 *                                         each hospital's comes with its Z001branchDetail
 *   Z001FacultyList   hospitalId          deptClass, facultyList = [{id, name, childList: [...]}],
 *                                         the faculties whose parentId is absent, each with its
 *                                         sub-faculties (parentId = its id) under childList
 *   Z001branchDetail  hospitalId          name, level, typeModel, content, bedNum, picList, dataDetailList
 *   Z001FacultyDetail hospitalId,         the same keys for one faculty of that hospital
 *                     facultyId
 *   Z001DoctorList    hospitalId,         the hospital's doctListHead, doctListSpec, doctListScore and
 *                     facultyId           tDoctorMobileLists = [{id, name, photo, position, score,
 *                                         especialSkill}] of the doctors of that faculty
 *   Z001Doctor        doctorId            typeModel, content, dataDetailList
 * Unknown ids: R 404 "医院不存在" / "科室不存在" / "医生不存在". Keys absent from a data row are left
 * out of the reply too.
 */
package com.lanrelor.monkey.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HospitalDoctorApi {

    private HospitalDoctorApi() {
    }

    static void register(ApiServer server) {
        server.on("Z001HospitalList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject hospital : call.table("hospitalBranches")) {
                list.put(ApiServer.copy(hospital, "id", "name", "url"));
            }
            call.put("hospitalList", list);
        });
        server.on("Z001FacultyList", call -> {
            JSONObject hospital = hospital(call);
            call.put("deptClass", hospital.optString("deptClass"));
            call.put("facultyList", faculties(call, hospital.optLong("id"), null));
        });
        server.on("Z001branchDetail", call -> putDetail(call, hospital(call)));
        server.on("Z001FacultyDetail", call -> putDetail(call, faculty(call, hospital(call))));
        server.on("Z001DoctorList", call -> {
            JSONObject hospital = hospital(call);
            JSONObject faculty = faculty(call, hospital);
            putCopy(call, hospital, "doctListHead", "doctListSpec", "doctListScore");
            JSONArray doctors = new JSONArray();
            for (JSONObject doctor : call.table("hospitalDoctors")) {
                if (doctor.optLong("facultyId") == faculty.optLong("id")) {
                    doctors.put(ApiServer.copy(doctor, "id", "name", "photo", "position", "score", "especialSkill"));
                }
            }
            call.put("tDoctorMobileLists", doctors);
        });
        server.on("Z001Doctor", call -> {
            JSONObject doctor = call.find("hospitalDoctors", call.number("doctorId"));
            if (doctor == null) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "医生不存在");
            }
            putCopy(call, doctor, "typeModel", "content", "dataDetailList");
        });
    }

    private static JSONObject hospital(ApiServer.Call call) {
        JSONObject hospital = call.find("hospitalBranches", call.number("hospitalId"));
        if (hospital == null) {
            throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "医院不存在");
        }
        return hospital;
    }

    private static JSONObject faculty(ApiServer.Call call, JSONObject hospital) {
        JSONObject faculty = call.find("hospitalFaculties", call.number("facultyId"));
        if (faculty == null || faculty.optLong("hospitalId") != hospital.optLong("id")) {
            throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "科室不存在");
        }
        return faculty;
    }

    /** The faculties of a hospital under parentId (null: the first level), each with its own childList. */
    private static JSONArray faculties(ApiServer.Call call, long hospitalId, Long parentId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject faculty : call.table("hospitalFaculties")) {
            boolean under = parentId == null ? !faculty.has("parentId") : faculty.optLong("parentId") == parentId;
            if (faculty.optLong("hospitalId") == hospitalId && under) {
                list.put(ApiServer.copy(faculty, "id", "name")
                        .put("childList", faculties(call, hospitalId, faculty.optLong("id"))));
            }
        }
        return list;
    }

    private static void putDetail(ApiServer.Call call, JSONObject row) throws JSONException {
        putCopy(call, row, "name", "level", "typeModel", "content", "bedNum", "picList", "dataDetailList");
    }

    private static void putCopy(ApiServer.Call call, JSONObject row, String... keys) throws JSONException {
        for (String key : keys) {
            if (row.has(key)) {
                call.put(key, row.get(key));
            }
        }
    }
}
