package com.lanrelor.tencent.im.utils;

import com.tencent.qcloud.sdk.ManagerConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求地址: the chat history service under ManagerConstant.URL, and its request.
 */
public class UrlUtils {

    public static String getRequestUrl() {
        // The history path is appended to the configured base address.
        return ManagerConstant.URL + "/im/history";
    }

    /**
     * One page of a group's history, of the messages sent before the given time ("yyyy-MM-dd
     * HH:mm:ss"; empty: the newest), pages counted from 1.
     */
    public static JSONObject buildHistoryParams(String groupId, String beforeTime, int pageIndex, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            // A null beforeTime is sent as an empty string, which asks for the newest page.
            params.put("union_id", ManagerConstant.UNIONID)
                    .put("group_id", groupId)
                    .put("msg_timestamp", beforeTime == null ? "" : beforeTime)
                    .put("page_no", pageIndex)
                    .put("page_size", pageSize);
        } catch (JSONException e) {
            // The keys are fixed and the values are strings or ints. The checked JSONException is
            // rethrown unchecked rather than passed on.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
