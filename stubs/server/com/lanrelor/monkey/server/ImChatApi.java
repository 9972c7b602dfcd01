/*
 * Stand-in for the IM chat's history server (not the real one; the app finds it at
 * ManagerConstant.URL + "/im/history"), answered from the "im_history" table of api-data.json.
 *
 *   POST /im/history, requestData = {union_id, group_id, msg_timestamp, page_no, page_size}:
 *     the records of that union and group sent before msg_timestamp ("yyyy-MM-dd HH:mm:ss"; empty:
 *     all), newest first, page page_no (from 1) of page_size;
 *     reply {"data": "<the page as a JSON array in a string>"}, each record as kept:
 *     {union_id, f_id, c_id, from_account, msg_seq, msg_timestamp ("yyyy-MM-ddTHH:mm:ss"),
 *      chats_detail: [{msg_type, chat_text, ...}]}.
 *
 * The chat's other request, to the doctor model's request_url, goes to the app's API (/api/exec)
 * with the code its params name.
 */
package com.lanrelor.monkey.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ImChatApi {

    private ImChatApi() {
    }

    static void register(ApiServer server) {
        server.onPath("/im/history", call -> {
            long union = call.number("union_id");
            String group = call.text("group_id");
            String before = call.text("msg_timestamp");
            long pageNo = call.number("page_no", 1L);
            long pageSize = call.number("page_size", 20L);
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : call.table("im_history")) {
                if (record.optLong("union_id") == union && record.optString("group_id").equals(group)
                        && (before.isEmpty() || time(record).compareTo(before) < 0)) {
                    records.add(record);
                }
            }
            records.sort((a, b) -> time(b).compareTo(time(a)));
            JSONArray page = new JSONArray();
            for (long i = (pageNo - 1) * pageSize; i >= 0 && i < records.size() && i < pageNo * pageSize; i++) {
                page.put(records.get((int) i));
            }
            call.put("data", page.toString());
        });
    }

    private static String time(JSONObject record) {
        return record.optString("msg_timestamp").replace('T', ' ');
    }
}
