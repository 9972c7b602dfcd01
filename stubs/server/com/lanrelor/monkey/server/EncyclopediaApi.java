/*
 * Stand-in API server (not the real one): the health encyclopedia's codes, answered from the
 * "diseases", "disease_classes", "body_parts", "drugs", "drug_classes", "drug_groups",
 * "guidelines", "firstaid_classes", "firstaid", "check_classes", "checks", "vaccines" and
 * "web_pages" tables of api-data.json. Lists are paged, items are {id, name}, in the data file's
 * order, unless said otherwise. A `keyword` search matches names that contain it. An id or
 * class that is not in its table is R 404.
 *
 *   Z001011  common diseases                    Z010001  body parts
 *   Z001010  diseases of body part `human_body_id`
 *   Z001001  disease classes at the top          Z001002  classes under `class_fid`
 *   Z001003  diseases of class `class_id`        Z001004  diseases by `keyword`
 *   Z001012  all diseases as one page, by name_abbr (their initial), items {id, name, name_abbr}
 *   (the disease detail Z001006 is SymptomApi's, from the same "diseases" table)
 *   Z008005  drug classes                        Z008006  drugs of class `class_id`
 *   Z008001  drug groups at the top, items {id, name, relation_id}
 *   Z008002  under group `class_id` of tree `relation_id`: its groups with flag 1, else its
 *            drugs with flag 0
 *   Z008008  common drugs, as drug_list          Z008004  drugs by `keyword`
 *   Z008003  drug `id`                           drug = the row's detail fields
 *   Z002001  guidelines of class `class_id`, items {id, title}
 *   Z008007  guideline `id`                      guidelines = {id, title, editor, begin_time, content, photo}
 *   Z005001  first-aid classes                   Z005002  first aid of class `class_id`
 *   Z005003  first aid by `keyword`              Z005004  first aid `id` as firstaid = {id, name, content}
 *   Z006001  check classes at the top            Z006002  classes under `class_id`
 *   Z006003  checks of class `class_id`          Z006004  checks by `keyword`
 *   Z006005  check `id`                          fullcheck = {id, name, item_description,
 *                                                item_reference, item_value}
 *   Z001007  vaccines by `keyword`               Z001009  vaccine `id` as bacterin = the detail fields
 *   Z001008  doses for a child born on `year`-`month`-`day` up to the age of `scope` months,
 *            by date: items {id (the vaccine), name ("...（第n剂）" when there are more), date}
 *   Z015002  the page of `key`: web_url
 */
package com.lanrelor.monkey.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class EncyclopediaApi {

    private EncyclopediaApi() {
    }

    static void register(ApiServer server) {
        server.on("Z001011", call -> call.page(items(call, "diseases", row -> row.optBoolean("common"))));
        server.on("Z010001", call -> call.page(items(call, "body_parts", row -> true)));
        server.on("Z001010", call -> {
            long part = known(call, "body_parts", "human_body_id", "部位不存在");
            call.page(items(call, "diseases", row -> contains(row.optJSONArray("body_ids"), part)));
        });
        server.on("Z001001", call -> call.page(items(call, "disease_classes", row -> row.optLong("fid") == 0)));
        server.on("Z001002", call -> {
            long parent = known(call, "disease_classes", "class_fid", "分类不存在");
            call.page(items(call, "disease_classes", row -> row.optLong("fid") == parent));
        });
        server.on("Z001003", call -> {
            long type = known(call, "disease_classes", "class_id", "分类不存在");
            call.page(items(call, "diseases", row -> row.optLong("class_id") == type));
        });
        server.on("Z001004", call -> call.page(search(call, "diseases")));
        server.on("Z001012", call -> {
            List<JSONObject> all = items(call, "diseases", row -> true, "id", "name", "name_abbr");
            all.sort(Comparator.comparing(row -> row.optString("name_abbr")));
            call.put("list", new JSONArray(all)).put("page_count", all.isEmpty() ? 0 : 1);
        });

        server.on("Z008005", call -> call.page(items(call, "drug_classes", row -> true)));
        server.on("Z008006", call -> {
            long type = known(call, "drug_classes", "class_id", "分类不存在");
            call.page(items(call, "drugs", row -> row.optLong("class_id") == type));
        });
        server.on("Z008001", call -> call.page(items(call, "drug_groups", row -> row.optLong("fid") == 0,
                "id", "name", "relation_id")));
        server.on("Z008002", call -> {
            long group = call.number("class_id");
            JSONObject groupRow = call.find("drug_groups", group);
            if (groupRow == null || groupRow.optLong("relation_id") != call.number("relation_id")) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "分类不存在");
            }
            List<JSONObject> groups = items(call, "drug_groups", row -> row.optLong("fid") == group,
                    "id", "name", "relation_id");
            call.put("flag", groups.isEmpty() ? 0 : 1);
            call.page(groups.isEmpty() ? items(call, "drugs", row -> row.optLong("group_id") == group) : groups);
        });
        server.on("Z008008", call -> {
            call.page(items(call, "drugs", row -> row.optBoolean("common")));
            call.put("drug_list", call.reply.remove("list"));
        });
        server.on("Z008004", call -> call.page(search(call, "drugs")));
        server.on("Z008003", call -> detail(call, "drugs", "drug", "药品不存在", "id", "name", "common_name",
                "company", "forensic_classification", "component", "dosage", "indication", "contraindications",
                "precautions", "adverse_reactions"));
        server.on("Z002001", call -> {
            long type = call.number("class_id");
            call.page(items(call, "guidelines", row -> row.optLong("class_id") == type, "id", "title"));
        });
        server.on("Z008007", call -> detail(call, "guidelines", "guidelines", "文章不存在", "id", "title", "editor",
                "begin_time", "content", "photo"));

        server.on("Z005001", call -> call.page(items(call, "firstaid_classes", row -> true)));
        server.on("Z005002", call -> {
            long type = known(call, "firstaid_classes", "class_id", "分类不存在");
            call.page(items(call, "firstaid", row -> row.optLong("class_id") == type));
        });
        server.on("Z005003", call -> call.page(search(call, "firstaid")));
        server.on("Z005004", call -> detail(call, "firstaid", "firstaid", "急救知识不存在", "id", "name", "content"));

        server.on("Z006001", call -> call.page(items(call, "check_classes", row -> row.optLong("fid") == 0)));
        server.on("Z006002", call -> {
            long parent = known(call, "check_classes", "class_id", "分类不存在");
            call.page(items(call, "check_classes", row -> row.optLong("fid") == parent));
        });
        server.on("Z006003", call -> {
            long type = known(call, "check_classes", "class_id", "分类不存在");
            call.page(items(call, "checks", row -> row.optLong("class_id") == type));
        });
        server.on("Z006004", call -> call.page(search(call, "checks")));
        server.on("Z006005", call -> detail(call, "checks", "fullcheck", "检查不存在", "id", "name",
                "item_description", "item_reference", "item_value"));

        server.on("Z001007", call -> call.page(search(call, "vaccines")));
        server.on("Z001008", call -> call.page(doses(call)));
        server.on("Z001009", call -> detail(call, "vaccines", "bacterin", "疫苗不存在", "id", "name",
                "bacterin_alphabet", "prophylaxis_disease", "inoculation_position", "inoculation_way",
                "inoculation_count", "inoculation_dosage_count", "memo"));
        server.on("Z015002", call -> {
            for (JSONObject page : call.table("web_pages")) {
                if (page.optString("key").equals(call.text("key"))) {
                    call.put("web_url", page.optString("web_url"));
                    return;
                }
            }
            throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "页面不存在");
        });
    }

    /** The rows of a table that match, each cut to the given keys ({id, name} by default). */
    private static List<JSONObject> items(ApiServer.Call call, String table, Predicate<JSONObject> match,
                                          String... keys) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : call.table(table)) {
            if (match.test(row)) {
                items.add(ApiServer.copy(row, keys.length == 0 ? new String[]{"id", "name"} : keys));
            }
        }
        return items;
    }

    private static List<JSONObject> search(ApiServer.Call call, String table) throws JSONException {
        String keyword = call.text("keyword");
        return items(call, table, row -> row.optString("name").contains(keyword));
    }

    /** The id in param, which must be a row of table. */
    private static long known(ApiServer.Call call, String table, String param, String notFound) {
        long id = call.number(param);
        if (call.find(table, id) == null) {
            throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, notFound);
        }
        return id;
    }

    private static void detail(ApiServer.Call call, String table, String key, String notFound, String... keys)
            throws JSONException {
        JSONObject row = call.find(table, call.number("id"));
        if (row == null) {
            throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, notFound);
        }
        call.put(key, ApiServer.copy(row, keys));
    }

    /** Each dose of each vaccine due by the age of scope months, dated from the birth date. */
    private static List<JSONObject> doses(ApiServer.Call call) throws JSONException {
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set((int) call.number("year"), (int) call.number("month") - 1, (int) call.number("day"));
        long scope = call.number("scope");
        List<JSONObject> doses = new ArrayList<>();
        for (JSONObject vaccine : call.table("vaccines")) {
            JSONArray months = vaccine.optJSONArray("months");
            for (int i = 0; months != null && i < months.length(); i++) {
                if (months.getInt(i) > scope) {
                    continue;
                }
                Calendar due = (Calendar) birth.clone();
                due.add(Calendar.MONTH, months.getInt(i));
                String name = vaccine.optString("name") + (months.length() > 1 ? "（第" + (i + 1) + "剂）" : "");
                doses.add(new JSONObject().put("id", vaccine.optLong("id")).put("name", name)
                        .put("date", String.format(Locale.ROOT, "%tF", due)));
            }
        }
        doses.sort(Comparator.comparing(dose -> dose.optString("date")));
        return doses;
    }

    private static boolean contains(JSONArray ids, long id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                return true;
            }
        }
        return false;
    }
}
