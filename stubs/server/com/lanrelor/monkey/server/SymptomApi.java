/*
 * Stand-in API server (not the real one): symptom self-check codes, answered from the
 * "symptom_symptoms", "symptom_questions", "symptom_functions" and "diseases" tables of
 * api-data.json (department names from "faculties").
 *
 *   Z010002  symptoms of body part `human_body_id`     list = [{id, symptom, have_question}]
 *            for `sex` "M"/"F" and `age`, paged        ("1" when it has questions for that sex)
 *   Z010008  questions of symptom `id` for `sex`       list = [{id, title, seq, list1: [{id, content, seq}]}]
 *            "1" (man) / "2" (woman), by seq, paged
 *   Z010009  likely departments for `age`, `sex`       list = [{dept_id, dept_name, func_list,
 *            "m"/"f", `symptom_id_list` and            disease_list: [{id, name, is_hurry}]}]
 *            `question_option_id_list`, paged
 *   Z001006  disease `id`                              disease = the row's detail fields;
 *                                                      unknown id: R 404 "疾病不存在"
 * Rows may limit themselves to one sex ("sex": "M"/"F") and an age range (min_age, max_age).
 * Z010009 scores each disease that fits the sex and age and shares a chosen symptom: one point
 * per chosen symptom and per chosen answer it lists; diseases go best first, grouped by
 * department in the order of their best disease. A sex in another encoding than the code's is
 * R 400 "参数错误: sex".
 */
package com.lanrelor.monkey.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SymptomApi {

    private SymptomApi() {
    }

    static void register(ApiServer server) {
        server.on("Z010002", call -> {
            String sex = sex(call, "M", "F");
            long age = call.number("age");
            long bodyId = call.number("human_body_id");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject symptom : call.table("symptom_symptoms")) {
                if (symptom.optLong("body_id") == bodyId && fits(symptom, sex, age)) {
                    items.add(new JSONObject().put("id", symptom.getLong("id"))
                            .put("symptom", symptom.optString("symptom"))
                            .put("have_question", questions(call, symptom.getLong("id"), sex).isEmpty() ? "0" : "1"));
                }
            }
            call.page(items);
        });
        server.on("Z010008", call -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject question : questions(call, call.number("id"), sex(call, "1", "2"))) {
                JSONArray answers = new JSONArray();
                JSONArray options = question.optJSONArray("options");
                for (int i = 0; options != null && i < options.length(); i++) {
                    JSONObject option = options.getJSONObject(i);
                    answers.put(new JSONObject().put("id", option.getLong("id"))
                            .put("content", option.optString("content")).put("seq", i + 1));
                }
                items.add(new JSONObject().put("id", question.getLong("id"))
                        .put("title", question.optString("title"))
                        .put("seq", question.optInt("seq")).put("list1", answers));
            }
            call.page(items);
        });
        server.on("Z010009", call -> {
            String sex = sex(call, "m", "f");
            long age = call.number("age");
            Set<Long> symptoms = ids(call, "symptom_id_list");
            Set<Long> options = ids(call, "question_option_id_list");
            List<JSONObject> found = new ArrayList<>();
            Map<JSONObject, Integer> scores = new LinkedHashMap<>();
            for (JSONObject disease : call.table("diseases")) {
                int matched = shared(disease.optJSONArray("symptoms"), symptoms);
                if (matched > 0 && fits(disease, sex, age)) {
                    found.add(disease);
                    scores.put(disease, matched + shared(disease.optJSONArray("options"), options));
                }
            }
            found.sort(Comparator.comparing(scores::get).reversed());
            JSONArray functions = new JSONArray(call.table("symptom_functions"));
            Map<Long, JSONObject> departments = new LinkedHashMap<>();
            for (JSONObject disease : found) {
                long facultyId = disease.optLong("faculty_id");
                JSONObject department = departments.get(facultyId);
                if (department == null) {
                    JSONObject faculty = call.find("faculties", facultyId);
                    department = new JSONObject().put("dept_id", String.valueOf(facultyId))
                            .put("dept_name", faculty == null ? "" : faculty.optString("name"))
                            .put("func_list", functions)
                            .put("disease_list", new JSONArray());
                    departments.put(facultyId, department);
                }
                department.getJSONArray("disease_list").put(new JSONObject().put("id", disease.getLong("id"))
                        .put("name", disease.optString("name")).put("is_hurry", disease.optString("is_hurry", "0")));
            }
            call.page(new ArrayList<>(departments.values()));
        });
        server.on("Z001006", call -> {
            JSONObject disease = call.find("diseases", call.number("id"));
            if (disease == null) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "疾病不存在");
            }
            call.put("disease", ApiServer.copy(disease, "id", "name", "class_id", "class_name", "introduction",
                    "reason_description", "symptom_description", "checking", "diagnosis", "prevention",
                    "concurrent", "treatment"));
        });
    }

    /** The `sex` param as "M" or "F", given in the code's own encoding (man first). */
    private static String sex(ApiServer.Call call, String man, String woman) {
        String sex = call.text("sex");
        if (!sex.equals(man) && !sex.equals(woman)) {
            throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "参数错误: sex");
        }
        return sex.equals(man) ? "M" : "F";
    }

    /** Whether a row is for that sex ("M"/"F") and age. */
    private static boolean fits(JSONObject row, String sex, long age) {
        return (!row.has("sex") || row.optString("sex").equals(sex))
                && age >= row.optLong("min_age", 0) && age <= row.optLong("max_age", Long.MAX_VALUE);
    }

    /** The questions of a symptom for that sex, by seq. */
    private static List<JSONObject> questions(ApiServer.Call call, long symptomId, String sex) {
        List<JSONObject> questions = new ArrayList<>();
        for (JSONObject question : call.table("symptom_questions")) {
            if (question.optLong("symptom_id") == symptomId && fits(question, sex, 0)) {
                questions.add(question);
            }
        }
        questions.sort(Comparator.comparingInt(q -> q.optInt("seq")));
        return questions;
    }

    /** The ids of an array param (numbers or numeric strings); empty when absent. */
    private static Set<Long> ids(ApiServer.Call call, String key) {
        JSONArray array = call.request.optJSONArray(key);
        Set<Long> ids = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                ids.add(Long.parseLong(array.get(i).toString().trim()));
            } catch (NumberFormatException | JSONException e) {
                throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "参数错误: " + key);
            }
        }
        return ids;
    }

    /** How many of a row's ids are among the chosen ones. */
    private static int shared(JSONArray rowIds, Set<Long> chosen) {
        int count = 0;
        for (int i = 0; rowIds != null && i < rowIds.length(); i++) {
            if (chosen.contains(rowIds.optLong(i))) {
                count++;
            }
        }
        return count;
    }
}
