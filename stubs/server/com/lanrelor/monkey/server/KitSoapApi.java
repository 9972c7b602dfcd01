/*
 * Stand-in for the hospital's SOAP web services and upload endpoints that the Bluetooth health kit
 * (tesla.ucmed.com.bluetoothkit, SoapWrapper) calls; not the real ones. It serves on ApiServer's
 * port, under the paths SoapWrapper builds for a host set with setHost:
 *   /WebServices/{WSRAAuth,WSRAWorkWithFamily,WSRALogic,TelemonitorService,EMRService}.asmx
 *       SOAP 1.1, document/literal, namespace http://tempuri.org/; the SOAPAction names the method,
 *       which must belong to that service. Reply <M>Response/<M>Result; errors are soap:Fault (500).
 *   /Upload/Ecg, /Upload/CaseHistroy  multipart/form-data: a "params" part of KEY:value lines and
 *       file parts (the ECG ones gzip-compressed); reply "succeed" or "failed: reason".
 *   /Download/<name>  the placeholder package of the kit_app_info row whose appUrl ends so.
 * Answers come from the kit_* tables of api-data.json. Login checks kit_users and sets the session
 * cookie (ASP.NET_SessionId); every call but Login, GetServerTime, GetAppInfo and GetDictItems needs
 * it. Uploaded and written records are kept in memory and served back by the queries; ECG uploads
 * are also written, unzipped, under -Dsoap.uploads (default target/soap-uploads) as
 * <user>-<start>.params, .ECG_RAW_STANDARD and .ECG_RAW_ORIGINAL.
 */
package com.lanrelor.monkey.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

final class KitSoapApi {
    private static final String NS = "http://tempuri.org/";
    private static final String COOKIE = "ASP.NET_SessionId";
    private static final Map<String, List<String>> SERVICES = new HashMap<>();

    static {
        SERVICES.put("WSRAAuth", Arrays.asList("Login", "UpdateUser", "ChangePWD"));
        SERVICES.put("WSRALogic", Arrays.asList("GetDictItems"));
        SERVICES.put("TelemonitorService", Arrays.asList("GetUserLatestReport", "SetReportDataStatus"));
        SERVICES.put("EMRService", Arrays.asList("GetPatientBasicInfoByUserId", "SaveOrUpdatePatientBasicInfo"));
        SERVICES.put("WSRAWorkWithFamily", Arrays.asList("GetServerTime", "GetAppInfo", "GetAllTaskRecordInfo",
                "GetBphByRecordTime", "GetBloodSugarByRecordTime", "GetSpo2ByRecordTime",
                "GetBodyTemperatureByRecordTime", "GetNewestOneMessageRelativeUser", "GetCaseHistoryByRecordTime",
                "GetCaseHistoryDataByIDs", "WriteMessage", "GetMSGConversation",
                "UploadBP", "UploadBloodSugar", "UploadSPO2", "UploadBodyTemperature"));
    }

    /** Measurement tables by the name shared by their query and upload methods. */
    private static final Map<String, String> RECORDS = new HashMap<>();

    static {
        RECORDS.put("GetBphByRecordTime", "kit_bph");
        RECORDS.put("UploadBP", "kit_bph");
        RECORDS.put("GetBloodSugarByRecordTime", "kit_blood_sugar");
        RECORDS.put("UploadBloodSugar", "kit_blood_sugar");
        RECORDS.put("GetSpo2ByRecordTime", "kit_spo2");
        RECORDS.put("UploadSPO2", "kit_spo2");
        RECORDS.put("GetBodyTemperatureByRecordTime", "kit_temperature");
        RECORDS.put("UploadBodyTemperature", "kit_temperature");
    }

    private final JSONObject data;
    private final Map<String, String> sessions = new HashMap<>();

    private KitSoapApi(JSONObject data) {
        this.data = data;
    }

    static void register(HttpServer http, JSONObject data) {
        KitSoapApi api = new KitSoapApi(data);
        http.createContext("/WebServices/", api::soap);
        http.createContext("/Upload/", api::upload);
        http.createContext("/Download/", api::download);
    }

    /** The placeholder package (apkContent) of the kit_app_info row whose appUrl has this path. */
    private void download(HttpExchange exchange) throws IOException {
        byte[] bytes = null;
        try {
            synchronized (data) {
                JSONArray rows = table("kit_app_info");
                for (int i = 0; i < rows.length(); i++) {
                    if (rows.getJSONObject(i).optString("appUrl").endsWith(exchange.getRequestURI().getPath())) {
                        bytes = rows.getJSONObject(i).optString("apkContent").getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        close(exchange);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** A SOAP fault: ends a call with HTTP 500. */
    private static class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    private void soap(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        List<String> cookies = new ArrayList<>();
        try (InputStream in = exchange.getRequestBody()) {
            String path = exchange.getRequestURI().getPath();
            String service = path.substring("/WebServices/".length()).replace(".asmx", "");
            // Only the local name "Body" is used to find the body; the envelope's namespace is
            // never checked. SOAP 1.1 answers an envelope in a wrong namespace with a
            // VersionMismatch fault, but this stub parses it like any other.
            Element method = firstChild(firstChild(DocumentBuilderFactory.newDefaultNSInstance()
                    .newDocumentBuilder().parse(in).getDocumentElement(), "Body"), null);
            String name = method.getLocalName();
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            if (!SERVICES.containsKey(service) || !SERVICES.get(service).contains(name) || !action.equals(NS + name)) {
                throw new Fault("unknown method " + action + " at " + path);
            }
            StringBuilder result = new StringBuilder();
            synchronized (data) {
                answer(name, method, session(exchange), result, cookies);
            }
            reply = "<" + name + "Response xmlns=\"" + NS + "\">" + result + "</" + name + "Response>";
        } catch (Fault e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(e.getMessage())
                    + "</faultstring></soap:Fault>";
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + reply
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        for (String cookie : cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        close(exchange);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void answer(String name, Element m, String user, StringBuilder out, List<String> cookies)
            throws JSONException {
        boolean open = name.equals("Login") || name.equals("GetServerTime") || name.equals("GetAppInfo")
                || name.equals("GetDictItems");
        if (!open && user == null) {
            throw new Fault("未登录或登录已过期");
        }
        String result = name + "Result";
        if (name.equals("Login")) {
            Element request = firstChild(m, "loginRequest");
            JSONObject row = find("kit_users", "userLoginId", text(request, "UserLoginID"));
            if (row == null || !row.optString("password").equals(text(request, "UserPassword"))) {
                throw new Fault("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, row.getString("userId"));
            cookies.add(COOKIE + "=" + token + "; path=/; HttpOnly");
            object(out, result, row, "userId", "userLoginId", "userName", "sex", "mobile");
        } else if (name.equals("GetServerTime")) {
            out.append("<").append(result).append(">").append(System.currentTimeMillis())
                    .append("</").append(result).append(">");
        } else if (name.equals("GetAppInfo")) {
            JSONObject row = find("kit_app_info", "appType", text(m, "appType"));
            if (row != null) {
                object(out, result, row, "appId", "appVersion", "appName", "appCode", "appDescription", "appUrl");
            }
        } else if (name.equals("GetDictItems")) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject row : rows("kit_dict_items")) {
                if (row.optString("dictType").equals(text(m, "dictType"))) {
                    items.add(row);
                }
            }
            list(out, result, "DictCommon", items, "dictCode", "dictName", "dictValue");
        } else if (name.equals("UpdateUser")) {
            JSONObject row = find("kit_users", "userId", user);
            JSONObject update = fields(firstChild(m, "userInfo"));
            for (String key : new String[]{"userName", "sex", "mobile"}) {
                if (update.has(key)) {
                    row.put(key, update.get(key));
                }
            }
        } else if (name.equals("ChangePWD")) {
            JSONObject row = find("kit_users", "userId", user);
            if (!row.optString("password").equals(text(m, "oldPWD"))) {
                throw new Fault("原密码错误");
            }
            row.put("password", text(m, "newPWD"));
        } else if (RECORDS.containsKey(name) && name.startsWith("Upload")) {
            JSONObject record = fields(firstChild(m, null));
            if (record.optString("patientId").isEmpty()) {
                record.put("patientId", user);
            }
            table(RECORDS.get(name)).put(record);
        } else if (RECORDS.containsKey(name)) {
            String type = name.equals("GetBphByRecordTime") ? "TelemonitorBphTb" : name.equals("GetSpo2ByRecordTime")
                    ? "TelemonitorSpo2Tb" : name.equals("GetBloodSugarByRecordTime") ? "TelemonitorBloodSugarTb"
                    : "TelemonitorBodyTemperatureTb";
            list(out, result, type, byTime(RECORDS.get(name), "patientId", "createTime", m), (String[]) null);
        } else if (name.equals("GetAllTaskRecordInfo")) {
            for (JSONObject row : rows("kit_tasks")) {
                if (row.optString("patientUserId").equals(text(m, "patientUserId"))
                        && row.optLong("taskStartTime") <= number(m, "endTime")
                        && row.optLong("taskEndTime") >= number(m, "startTime")) {
                    object(out, result, row, "taskId", "taskType", "taskStatus", "taskCount", "taskStartTime",
                            "taskEndTime", "taskPriority");
                    break;
                }
            }
        } else if (name.equals("GetCaseHistoryByRecordTime")) {
            list(out, result, "TelemonitorMrCopyTb", byTime("kit_case_history", "patientUserId", "checkDatetime", m),
                    "id", "copyType", "imageType", "comments", "checkDatetime");
        } else if (name.equals("GetCaseHistoryDataByIDs")) {
            List<JSONObject> items = new ArrayList<>();
            for (Element id : children(firstChild(m, "ids"))) {
                JSONObject row = find("kit_case_history", "id", id.getTextContent());
                if (row != null && row.optString("patientUserId").equals(user)) {
                    items.add(row);
                }
            }
            list(out, result, "TelemonitorMrCopyTb", items, (String[]) null);
        } else if (name.equals("WriteMessage")) {
            JSONObject message = fields(firstChild(m, "message"));
            message.put("fromUserId", user);
            if (message.optLong("sendTime") == 0) {
                message.put("sendTime", System.currentTimeMillis());
            }
            table("kit_messages").put(message);
        } else if (name.equals("GetMSGConversation") || name.equals("GetNewestOneMessageRelativeUser")) {
            String owner = text(m, "OwnerUserId");
            String friend = text(m, "FriendUserId");
            Map<String, JSONObject> newest = new LinkedHashMap<>();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject row : rows("kit_messages")) {
                String from = row.optString("fromUserId");
                String to = row.optString("toUserId");
                String other = from.equals(owner) ? to : to.equals(owner) ? from : null;
                if (other != null && (friend.isEmpty() || friend.equals(other))) {
                    items.add(row);
                    JSONObject last = newest.get(other);
                    if (last == null || last.optLong("sendTime") <= row.optLong("sendTime")) {
                        newest.put(other, row);
                    }
                }
            }
            list(out, result, "TelemonitorMessageTb", name.startsWith("GetMSG") ? items
                    : new ArrayList<>(newest.values()), "fromUserId", "toUserId", "content", "sendTime");
        } else if (name.equals("GetPatientBasicInfoByUserId")) {
            JSONObject row = find("kit_patients", "userId", text(m, "userId"));
            if (row != null) {
                object(out, result, row, (String[]) null);
            }
        } else if (name.equals("SaveOrUpdatePatientBasicInfo")) {
            JSONObject entity = fields(firstChild(m, "entity"));
            JSONObject row = find("kit_patients", "userId", entity.optString("userId"));
            if (row == null) {
                table("kit_patients").put(entity);
            } else {
                for (Iterator<String> keys = entity.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, entity.get(key));
                }
            }
        } else if (name.equals("GetUserLatestReport")) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject row : rows("kit_reports")) {
                if (row.optString("userId").equals(text(m, "userId"))) {
                    items.add(row);
                }
            }
            items.sort((a, b) -> Long.compare(b.optLong("reportTime"), a.optLong("reportTime")));
            int count = (int) number(m, "count");
            list(out, result, "TelemonitorReportTb", items.subList(0, Math.min(count, items.size())), (String[]) null);
        } else if (name.equals("SetReportDataStatus")) {
            JSONObject row = find("kit_reports", "serialNo", text(m, "serialNo"));
            if (row == null) {
                throw new Fault("报告不存在");
            }
            row.put("status", number(m, "status"));
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String user;
            synchronized (data) {
                user = session(exchange);
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String path = exchange.getRequestURI().getPath();
            if (user == null) {
                reply = "failed: 未登录或登录已过期";
            } else if (!type.contains("boundary=") || !(path.equals("/Upload/Ecg") || path.equals("/Upload/CaseHistroy"))) {
                reply = "failed: bad request";
            } else {
                // The boundary is everything after "boundary=", taken as it stands. The multipart
                // standard allows the value to be quoted, but here the quotes stay in the marker:
                // boundary="abc" gives the marker --"abc", which matches no part.
                Map<String, byte[]> parts = parts(body, type.substring(type.indexOf("boundary=") + 9));
                Map<String, String> params = new LinkedHashMap<>();
                for (String line : new String(parts.getOrDefault("params", new byte[0]), StandardCharsets.UTF_8).split("\r?\n")) {
                    if (line.contains(":")) {
                        params.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1));
                    }
                }
                reply = path.equals("/Upload/Ecg") ? keepEcg(user, params, parts) : keepCaseHistory(user, params, parts);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = "failed: " + e;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        close(exchange);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String keepEcg(String user, Map<String, String> params, Map<String, byte[]> parts) throws IOException {
        if (!params.containsKey("RECORD_START_DATETIME") || !parts.containsKey("ECG_RAW_STANDARD")) {
            return "failed: RECORD_START_DATETIME and ECG_RAW_STANDARD are needed";
        }
        Path dir = Paths.get(System.getProperty("soap.uploads", "target/soap-uploads"));
        Files.createDirectories(dir);
        String base = user + "-" + params.get("RECORD_START_DATETIME").trim();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(param.getKey()).append(':').append(param.getValue()).append('\n');
        }
        Files.write(dir.resolve(base + ".params"), text.toString().getBytes(StandardCharsets.UTF_8));
        for (String name : new String[]{"ECG_RAW_STANDARD", "ECG_RAW_ORIGINAL"}) {
            if (parts.containsKey(name)) {
                Files.write(dir.resolve(base + "." + name),
                        new GZIPInputStream(new ByteArrayInputStream(parts.get(name))).readAllBytes());
            }
        }
        return "succeed";
    }

    private String keepCaseHistory(String user, Map<String, String> params, Map<String, byte[]> parts)
            throws JSONException {
        JSONObject row = new JSONObject().put("id", UUID.randomUUID().toString()).put("patientUserId", user)
                .put("copyType", params.get("COPY_TYPE")).put("imageType", params.get("IMAGE_TYPE"))
                .put("comments", params.get("COMMENTS")).put("checkDatetime", Long.parseLong(params.get("CHECK_DATETIME").trim()));
        if (parts.containsKey("CaseHistroy")) {
            row.put("fileData", Base64.getEncoder().encodeToString(parts.get("CaseHistroy")));
        }
        synchronized (data) {
            table("kit_case_history").put(row);
        }
        return "succeed";
    }

    /** The parts of a multipart body by name; lines may end with CRLF or LF. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, marker, 0);
        int lineEnd = at >= 0 && at + marker.length < body.length && body[at + marker.length] == '\r' ? 2 : 1;
        while (at >= 0) {
            int start = at + marker.length;
            int next = indexOf(body, marker, start);
            if (next < 0) {
                break;
            }
            // Headers are looked for only in the first 300 bytes of a part. If the blank line
            // comes later, indexOf gives -1, blank becomes 3 and the part is skipped. Unlike the
            // multipart standard, which requires CRLF line ends, a bare LF is also accepted.
            String head = new String(body, start, Math.min(next - start, 300), StandardCharsets.UTF_8);
            int blank = head.indexOf("\n\n") >= 0 && (head.indexOf("\r\n\r\n") < 0 || head.indexOf("\n\n") < head.indexOf("\r\n\r\n"))
                    ? head.indexOf("\n\n") + 2 : head.indexOf("\r\n\r\n") + 4;
            int nameAt = head.indexOf("name=\"");
            if (blank > 3 && nameAt >= 0) {
                int from = start + head.substring(0, blank).getBytes(StandardCharsets.UTF_8).length;
                int to = next - lineEnd;
                parts.put(head.substring(nameAt + 6, head.indexOf('"', nameAt + 6)), Arrays.copyOfRange(body, from, to));
            }
            at = next;
        }
        return parts;
    }

    /** Each call on its own connection (as SoapWrapper asks), so none outlives a server restart. */
    private static void close(HttpExchange exchange) {
        exchange.getResponseHeaders().set("Connection", "close");
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The user of the session cookie the request carries, or null. */
    private String session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private JSONArray table(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    private List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table(table).length(); i++) {
            rows.add(table(table).getJSONObject(i));
        }
        return rows;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Rows of a user (param patientUserId) whose time lies in [startTime, endTime]. */
    private List<JSONObject> byTime(String table, String userKey, String timeKey, Element m) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            long time = row.optLong(timeKey);
            if (row.optString(userKey).equals(text(m, "patientUserId"))
                    && time >= number(m, "startTime") && time <= number(m, "endTime")) {
                items.add(row);
            }
        }
        return items;
    }

    private static void list(StringBuilder out, String result, String type, List<JSONObject> rows, String... keys)
            throws JSONException {
        out.append('<').append(result).append('>');
        for (JSONObject row : rows) {
            object(out, type, row, keys);
        }
        out.append("</").append(result).append('>');
    }

    /** An element with the given keys of row (all of them when keys is null) as child elements. */
    private static void object(StringBuilder out, String name, JSONObject row, String... keys) throws JSONException {
        out.append('<').append(name).append('>');
        List<String> names = new ArrayList<>();
        if (keys == null) {
            row.keys().forEachRemaining(names::add);
        } else {
            names.addAll(Arrays.asList(keys));
        }
        for (String key : names) {
            if (row.has(key) && !key.equals("password")) {
                out.append('<').append(key).append('>').append(escape(row.getString(key)))
                        .append("</").append(key).append('>');
            }
        }
        out.append("</").append(name).append('>');
    }

    /** The child elements of an element as text fields. */
    private static JSONObject fields(Element element) throws JSONException {
        JSONObject row = new JSONObject();
        for (Element child : children(element)) {
            row.put(child.getLocalName(), child.getTextContent());
        }
        return row;
    }

    private static List<Element> children(Element element) {
        List<Element> list = new ArrayList<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The first child element with that local name (any name when null). */
    private static Element firstChild(Element element, String name) {
        for (Element child : children(element)) {
            if (name == null || name.equals(child.getLocalName())) {
                return child;
            }
        }
        throw new Fault("missing element " + name + " in " + element.getLocalName());
    }

    private static String text(Element m, String name) {
        for (Element child : children(m)) {
            if (name.equals(child.getLocalName())) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }

    private static long number(Element m, String name) {
        try {
            return Long.parseLong(text(m, name));
        } catch (NumberFormatException e) {
            throw new Fault("参数错误: " + name);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
