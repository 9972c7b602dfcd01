/*
 * Carries one bridge call: a type, a numeric event id, a target function name and a parameter map.
 * tranFromJSONArray parses JSON from the page, turning each array element into a message through
 * tranFromJSON. Outbound replies are JSON strings built by callback and event. The opt readers
 * convert a parameter through WebViewUtils and fall back to false, 0 or the empty string when the
 * conversion yields null.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.util.Log;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 该类用于javascript与Native之间的消息传递，一般通过该类来完成Jsbridge和Native之间的通信
 */
@Keep
@KeepPublicClassMembers
public class MonkeyMessage {
    /**
     * 消息类型，如 callback / event
     */
    private String type;
    /**
     * 事件/回调 ID
     */
    private int eventId;

    /**
     * 该字段用于区分所调用的本地方法
     */
    private String funName;

    /**
     * 用于向Native端提供参数
     */
    private Map<String, Object> params;

    public MonkeyMessage() {
    }

    public MonkeyMessage(String type, int eventId, String funName, Map<String, Object> params) {
        this.type = type;
        this.eventId = eventId;
        this.funName = funName;
        this.params = params;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * @return 按键取出的参数
     */
    private Object getParam(String key) {
        // Throws NullPointerException when params was never set, as after the no-argument
        // constructor; messages from tranFromJSON always have a map.
        return params.get(key);
    }

    public String getFunName() {
        return funName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getType() {
        return type;
    }

    public boolean optBoolean(String key) {
        Boolean result = WebViewUtils.toBoolean(getParam(key));
        return result != null ? result : false;
    }

    public int optInt(String key) {
        Integer result = WebViewUtils.toInteger(getParam(key));
        return result != null ? result : 0;
    }

    public long optLong(String key) {
        Long result = WebViewUtils.toLong(getParam(key));
        return result != null ? result : 0;
    }

    public String optString(String key) {
        String result = WebViewUtils.toString(getParam(key));
        return result == null ? "" : result;
    }

    public void setEventId(int event_id) {
        this.eventId = event_id;
    }

    public void setFunName(String fun_name) {
        this.funName = fun_name;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MonkeyMessage{" +
            "type='" + type + '\'' +
            ", eventId='" + eventId + '\'' +
            ", funName='" + funName + '\'' +
            ", params=" + params +
            '}';
    }

    /**
     * 该工厂主要用于进行初始化消息的，以及将javascript 的json字符串信息转化为MonkeyMessage
     */
    @Instrumented
    @Keep
    @KeepPublicClassMembers
    public static final class MessageBuilderUtils {
        /**
         * 用于描述JS回调字段
         */
        private static final String CALLBACK = "callback";
        /**
         * Written into outbound callbacks and also read as the event id of inbound messages.
         */
        private static final String CALLBACK_ID = "__callback_id";
        /**
         * Used for outbound messages only; inbound parsing reads parameters from "params" instead.
         */
        private static final String PARAMS_KEY = "__params";
        private static final String TYPE_KEY = "__msg_type";
        /**
         * 用于描述JS的自定义事件
         */
        private static final String EVENT = "event";
        /**
         * Written for every type other than callback.
         */
        private static final String EVENT_ID_KEY = "__event_id";
        /**
         * 用于描述方法路由的字段
         */
        private static final String FUNC_KEY = "func";

        /**
         * 构建发往JS的json格式消息
         *
         * @param type       消息类型 EVENT/CALLBACK
         * @param id         事件/回调 ID
         * @param dataMap    参数数据
         * @return           Json字符串
         */
        private static String build(String type, String id, Map<String, Object> dataMap) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TYPE_KEY, type);
                // Example: callback(7, map of ok to true) yields __msg_type "callback",
                // __callback_id "7" (the id kept as a string) and __params {"ok":true}.
                if (CALLBACK.equals(type)) {
                    jsonObject.put(CALLBACK_ID, id);
                } else {
                    jsonObject.put(EVENT_ID_KEY, id);
                }
                // A null or empty map makes buildParams return null, and putting null removes the
                // key, so the JSON then has no __params entry.
                jsonObject.put(PARAMS_KEY, buildParams(dataMap));
            } catch (JSONException e) {
                // A failing put is only printed, and the partly filled object is still returned as
                // JSON.
                e.printStackTrace();
            }
            if (MonkeyHyBirdConfig.debug())
                Log.d(MonkeyHyBirdConfig.TAG, JSONObjectInstrumentation.toString(jsonObject));
            return JSONObjectInstrumentation.toString(jsonObject);
        }

        private static JSONObject buildParams(Map<String, Object> dataMap) {
            JSONObject paramsObj = null;
            if (dataMap != null && dataMap.size() != 0) {
                paramsObj = new JSONObject();
                for (String key : dataMap.keySet()) {
                    try {
                        // Values go in as they are; an entry that fails is skipped and the rest
                        // are still added.
                        paramsObj.put(key, dataMap.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return paramsObj;
        }

        public static String callback(int eventId, Map<String, Object> dataMap) {
            return build(CALLBACK, String.valueOf(eventId), dataMap);
        }

        public static String event(String eventId, Map<String, Object> dataMap) {
            return build(EVENT, eventId, dataMap);
        }

        /**
         * 该方法用于生成初始的MonkeyMessage
         *
         * @param eventId 事件/回调 ID
         * @param funName 方法路由
         * @param params  具体方法需要的参数
         * @return  结果
         */
        public static MonkeyMessage genMessage(int eventId, String funName, Map<String, Object> params) {
            // Every generated message is typed callback and keeps the given map as it is.
            MonkeyMessage msg = new MonkeyMessage();
            msg.setEventId(eventId);
            msg.setFunName(funName);
            msg.setType(CALLBACK);
            msg.setParams(params);
            return msg;
        }

        /**
         * 用于生成PageIndex的MonkeyMessage
         *
         * @param params 数据
         * @return 结果
         */
        public static MonkeyMessage genPageIndexMessage(Map<String, Object> params) {
            // The fixed ids here and in genTitleMessage are non-zero, so these messages pass the
            // dispatcher's eventId check.
            return genMessage(998, "pageIndex", params);
        }

        /**
         * 用于生成Title改变的MonkeyMessage
         *
         * @param params 数据
         * @return 结果
         */
        public static MonkeyMessage genTitleMessage(Map<String, Object> params) {
            return genMessage(999, "htmlTitle", params);
        }

        /**
         * 用于将JS返回的String转为MonkeyMessage
         *
         * @param msgStr JS传来的json字符串
         * @return   结果
         */
        public static MonkeyMessage tranFromJSON(String msgStr) {
            if (WebViewUtils.isEmpty(msgStr))
                return null;
            MonkeyMessage monkeyMessage = new MonkeyMessage();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(msgStr);
                // optInt gives 0 when __callback_id is missing or not numeric, and coerces a
                // numeric string such as "12" to 12.
                monkeyMessage.setEventId(jsonObject.optInt(CALLBACK_ID));
                monkeyMessage.setType(jsonObject.optString(TYPE_KEY));
                monkeyMessage.setFunName(jsonObject.optString(FUNC_KEY));
                Map<String, Object> params = new HashMap<>();
                // Every value is flattened to text by optString, so a number 5 arrives as "5" and
                // a nested object as its JSON text. Without "params" the map stays empty rather
                // than null.
                JSONObject tmpJsonObj = jsonObject.optJSONObject("params");
                if (tmpJsonObj != null) {
                    Iterator<String> iterator = tmpJsonObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        params.put(key, tmpJsonObj.optString(key));
                    }
                }
                monkeyMessage.setParams(params);
            } catch (JSONException e) {
                Log.wtf(MonkeyHyBirdConfig.TAG, e);
                return null;
            }
            return monkeyMessage;
        }

        /**
         * queue消息的json格式解析
         *
         * @param queueStr 队列json
         * @return 结果
         */
        public static List<MonkeyMessage> tranFromJSONArray(String queueStr) {
            if (WebViewUtils.isEmpty(queueStr))
                return null;
            List<MonkeyMessage> msgList = new ArrayList<>();
            JSONArray msgArray;
            try {
                msgArray = new JSONArray(queueStr);
                for (int i = 0, len = msgArray.length(); i < len; i++) {
                    // getString turns an object element into its JSON text, which is then parsed;
                    // a number element fails in tranFromJSON and yields null.
                    String value = msgArray.getString(i);
                    MonkeyMessage result = tranFromJSON(value);
                    // Null results stay in the list so the dispatcher can see and skip them.
                    msgList.add(result);
                }
            } catch (JSONException e) {
                Log.wtf(MonkeyHyBirdConfig.TAG, e);
                return null;
            }
            return msgList;
        }
    }
}
