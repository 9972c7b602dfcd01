/*
 * Stand-in API server (not the real one): the app shell's codes, answered from the "app_*" tables
 * of api-data.json, with the accounts, sessions and codes it keeps while it runs.
 *
 * Accounts: app_users rows {user_id, login_name (the phone), password (sha256 hex, as the client
 * sends it), name, ...}; a login issues a session token, returned as "S" and sent back by the app
 * as "S" with every request. Codes marked (login) answer R 401 without a live session.
 *
 *   U001026  captcha for phone+type: issues a 4-digit code, validate_code_url = its picture
 *   U001027  phone, code, type: the captcha code right → validate_code_model {code 0} and an SMS
 *            code is sent (kept in sms(phone, type)); wrong → {code -1, msg, data = a new picture}
 *   U001014  login_name + password | login_name + valid (SMS code, type "2") → user, push_account, S
 *   U001018  register: phone, valid (type "1"), password → a new user, logged in as U001014
 *   U001015  reset password: phone, valid (type "4"), password
 *   U001005  (login) old_psw, new_psw: change the password
 *   U001025  (login) phone, valid (type "3"): change the phone (login name)
 *   PatientHP           the home page (app_home); with a session also the user's tip (queue and
 *                       report messages, unread news count); module=tip (login): the tip alone
 *   remindcategory      (login) message categories with the user's unread count and latest message
 *   remindlist          (login) the messages of one type, paged; reading them marks them read
 *   visitingRecordList  (login) the user's visit records, paged, optionally of one patient_visit_id
 *   patientVisitList    (login) the user's patients, paged
 *   Z013001             user-centre functions of dynamic_func
 * (Z015002, the page of a key such as the terms "FWTK", is EncyclopediaApi's, from web_pages.)
 *   Z012001             the newest version of software_id: app_version, app_url, ...
 * Plain GETs: /unauth/vcProjects?label=APP[&cityId=] (hospitals), /ptm/common/api/cities
 * (provinces and their cities), /captcha?phone=&type= (the captcha picture, a PNG of its digits).
 * The update package (app_files) is put on the file host (FileApi) when the update check names it.
 */
package com.lanrelor.monkey.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class AppApi {

    public static final int R_LOGIN_EXPIRED = 401;

    private static final Map<ApiServer, AppApi> INSTANCES = new WeakHashMap<>();

    private final ApiServer server;
    private final Random random = new Random();
    private List<JSONObject> users;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> readMessages = new HashSet<>();

    private AppApi(ApiServer server) {
        this.server = server;
    }

    /** The handlers of one server, for a test that reads what the server sent (SMS, captcha). */
    public static synchronized AppApi of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static synchronized void register(ApiServer server) {
        AppApi api = new AppApi(server);
        INSTANCES.put(server, api);
        api.registerCodes();
    }

    /** The SMS code last sent to phone for type, or null. */
    public synchronized String sms(String phone, String type) {
        return smsCodes.get(phone + "|" + type);
    }

    /** The captcha code last issued to phone for type (what its picture shows), or null. */
    public synchronized String captcha(String phone, String type) {
        return captchas.get(phone + "|" + type);
    }

    /** Ends every session, as a server does when logins expire. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    private void registerCodes() {
        on("U001026", call -> {
            String phone = phone(call, "phone");
            call.put("validate_code_url", newCaptcha(phone, call.text("type")));
        });
        on("U001027", call -> {
            String key = call.text("phone") + "|" + call.text("type");
            JSONObject model = new JSONObject();
            if (captchas.containsKey(key) && captchas.get(key).equals(call.text("code"))) {
                captchas.remove(key);
                smsCodes.put(key, String.format("%06d", random.nextInt(1000000)));
                model.put("code", 0).put("msg", "验证码已发送");
            } else {
                model.put("code", -1).put("msg", "图形验证码错误")
                        .put("data", newCaptcha(call.text("phone"), call.text("type")));
            }
            call.put("validate_code_model", model);
        });
        on("U001014", call -> {
            JSONObject user = user(call, call.text("login_name"));
            if (call.text("valid").isEmpty()) {
                if (user == null || !user.optString("password").equalsIgnoreCase(call.text("password"))) {
                    throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "手机号或密码错误");
                }
            } else {
                useSms(call, "login_name", "2");
                if (user == null) {
                    throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "该手机号未注册");
                }
            }
            login(call, user);
        });
        on("U001018", call -> {
            String phone = phone(call, "phone");
            useSms(call, "phone", "1");
            if (user(call, phone) != null) {
                throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "该手机号已注册");
            }
            JSONObject user = new JSONObject().put("user_id", "u" + (users(call).size() + 1))
                    .put("open_id", UUID.randomUUID().toString()).put("login_name", phone)
                    .put("name", phone).put("password", call.text("password"));
            users(call).add(user);
            login(call, user);
        });
        on("U001015", call -> {
            useSms(call, "phone", "4");
            JSONObject user = user(call, call.text("phone"));
            if (user == null) {
                throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "该手机号未注册");
            }
            user.put("password", call.text("password"));
        });
        on("U001005", call -> {
            JSONObject user = session(call);
            if (!user.optString("password").equalsIgnoreCase(call.text("old_psw"))) {
                throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "原密码错误");
            }
            user.put("password", call.text("new_psw"));
        });
        on("U001025", call -> {
            JSONObject user = session(call);
            String phone = phone(call, "phone");
            useSms(call, "phone", "3");
            if (user(call, phone) != null) {
                throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "该手机号已注册");
            }
            user.put("login_name", phone);
        });
        on("PatientHP", call -> {
            if ("tip".equals(call.text("module"))) {
                call.put("tip", tip(call, session(call)));
                return;
            }
            JSONObject home = call.table("app_home").get(0);
            for (Iterator<String> keys = home.keys(); keys.hasNext(); ) {
                String key = keys.next();
                call.put(key, home.get(key));
            }
            JSONObject user = sessions.get(call.text("S"));
            if (user != null) {
                call.put("tip", tip(call, user));
            }
        });
        on("remindcategory", call -> {
            String userId = session(call).optString("user_id");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject category : call.table("app_remind_categories")) {
                JSONObject item = ApiServer.copy(category, "type", "icon", "name");
                int unread = 0;
                for (JSONObject message : messages(call, userId, category.optString("type"))) {
                    unread += readMessages.contains(message.optString("id")) ? 0 : 1;
                    item.put("latest_content", message.optString("content")).put("latest_time", message.optString("send_time"));
                }
                items.add(item.put("unread_num", unread));
            }
            call.page(items);
            call.put("lst_entrance", call.reply.remove("list"));
        });
        on("remindlist", call -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject message : messages(call, session(call).optString("user_id"), call.text("type"))) {
                items.add(ApiServer.copy(message, "id", "title", "content", "send_time", "url_desc", "url"));
            }
            call.page(items);
            JSONArray list = (JSONArray) call.reply.remove("list");
            for (int i = 0; i < list.length(); i++) {
                readMessages.add(list.getJSONObject(i).optString("id"));
            }
            call.put("list_msg", list);
        });
        on("visitingRecordList", call -> {
            String userId = session(call).optString("user_id");
            String patient = call.text("patient_visit_id");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject visit : call.table("app_visits")) {
                if (visit.optString("user_id").equals(userId)
                        && (patient.isEmpty() || visit.optString("patient_visit_id").equals(patient))) {
                    items.add(visit);
                }
            }
            call.page(items);
        });
        on("patientVisitList", call -> {
            String userId = session(call).optString("user_id");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject patient : call.table("app_patients")) {
                if (patient.optString("user_id").equals(userId)) {
                    items.add(ApiServer.copy(patient, "patient_visit_id", "patient_name", "age", "gender"));
                }
            }
            call.page(items);
        });
        server.on("Z013001", call -> {
            JSONArray functions = new JSONArray();
            for (JSONObject function : call.table("app_user_functions")) {
                if (function.optString("dynamic_func").equals(call.text("dynamic_func"))) {
                    functions.put(ApiServer.copy(function, "name", "type", "pic", "url", "desc", "color"));
                }
            }
            call.put("functions", functions);
        });
        server.on("Z012001", call -> {
            JSONObject version = row(call.table("app_versions"), "software_id", call.text("software_id"), "软件不存在");
            for (String key : new String[]{"app_version", "app_desc", "app_force_update"}) {
                call.put(key, version.get(key));
            }
            String name = version.getString("file");
            publish(name, row(call.table("app_files"), "name", name, "文件不存在").getString("content"));
            call.put("app_url", base() + FileApi.PATH + name);
        });
        server.onGet("/unauth/vcProjects", uri -> {
            String cityId = ApiServer.formField(Objects.toString(uri.getRawQuery(), ""), "cityId");
            JSONArray hospitals = new JSONArray();
            for (JSONObject hospital : server.table("app_hospitals")) {
                if (cityId == null || hospital.optString("cityId").equals(cityId)) {
                    hospitals.put(hospital);
                }
            }
            return hospitals.toString().getBytes(StandardCharsets.UTF_8);
        });
        server.onGet("/ptm/common/api/cities", uri -> {
            JSONObject byProvince = new JSONObject();
            for (JSONObject city : server.table("app_cities")) {
                if (!byProvince.has(city.getString("provinceId"))) {
                    byProvince.put(city.getString("provinceId"), new JSONArray());
                }
                byProvince.getJSONArray(city.getString("provinceId")).put(city);
            }
            return new JSONObject().put("pro", new JSONArray(server.table("app_provinces"))).put("city", byProvince)
                    .toString().getBytes(StandardCharsets.UTF_8);
        });
        server.onGet("/captcha", uri -> {
            String query = Objects.toString(uri.getRawQuery(), "");
            String code = captcha(ApiServer.formField(query, "phone"), ApiServer.formField(query, "type"));
            return code == null ? null : picture(code);
        });
    }

    /** Registers a code whose handler runs under this object's lock, as it reads or changes the state kept here. */
    private void on(String tx, ApiServer.Handler handler) {
        server.on(tx, call -> {
            synchronized (this) {
                handler.handle(call);
            }
        });
    }

    /** Puts a file of the data file on the file host (FileApi), where the app downloads it. */
    private static void publish(String name, String content) {
        try {
            Files.createDirectories(FileApi.folder());
            Files.write(FileApi.folder().resolve(name), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ApiServer.ApiError(ApiServer.R_SERVER_ERROR, e.toString());
        }
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    private List<JSONObject> users(ApiServer.Call call) {
        if (users == null) {
            users = new ArrayList<>(call.table("app_users"));
        }
        return users;
    }

    private JSONObject user(ApiServer.Call call, String phone) {
        for (JSONObject user : users(call)) {
            if (user.optString("login_name").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** A required 11-digit phone number param. */
    private String phone(ApiServer.Call call, String key) {
        String phone = call.text(key);
        if (!phone.matches("1\\d{10}")) {
            throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "请输入正确的手机号");
        }
        return phone;
    }

    /** Checks and uses up the SMS code sent to the phone in param phoneKey for type. */
    private void useSms(ApiServer.Call call, String phoneKey, String type) {
        String key = call.text(phoneKey) + "|" + type;
        if (call.text("valid").isEmpty() || !call.text("valid").equals(smsCodes.get(key))) {
            throw new ApiServer.ApiError(ApiServer.R_BAD_REQUEST, "短信验证码错误");
        }
        smsCodes.remove(key);
    }

    private void login(ApiServer.Call call, JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        call.put("user", ApiServer.copy(user, "user_id", "open_id", "name", "login_name", "sex", "id_card",
                "treate_card", "address", "create_time"));
        call.put("push_account", "push_" + user.optString("user_id"));
        call.put("S", token);
    }

    /** The user of the request's session; R 401 when there is none. */
    private JSONObject session(ApiServer.Call call) {
        JSONObject user = sessions.get(call.text("S"));
        if (user == null) {
            throw new ApiServer.ApiError(R_LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return user;
    }

    private String newCaptcha(String phone, String type) {
        captchas.put(phone + "|" + type, String.format("%04d", random.nextInt(10000)));
        return base() + "/captcha?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8) + "&type="
                + URLEncoder.encode(type, StandardCharsets.UTF_8) + "&n=" + random.nextInt(1000000);
    }

    private static byte[] picture(String code) throws Exception {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 24, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The user's messages of one type (all types when type is empty), in the data file's order. */
    private List<JSONObject> messages(ApiServer.Call call, String userId, String type) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject message : call.table("app_remind_messages")) {
            if (message.optString("user_id").equals(userId) && (type.isEmpty() || message.optString("type").equals(type))) {
                items.add(message);
            }
        }
        return items;
    }

    /** The tip of the home page: the user's queue ("71") and report ("8") messages and unread count. */
    private JSONObject tip(ApiServer.Call call, JSONObject user) throws JSONException {
        String userId = user.optString("user_id");
        JSONArray entrances = new JSONArray();
        for (String type : new String[]{"71", "8"}) {
            JSONArray list = new JSONArray();
            for (JSONObject entry : call.table("app_tips")) {
                if (entry.optString("user_id").equals(userId) && entry.optString("type").equals(type)) {
                    list.put(ApiServer.copy(entry, "action", "custom"));
                }
            }
            entrances.put(new JSONObject().put("type", type).put("list_msg", list));
        }
        int unread = 0;
        for (JSONObject message : messages(call, userId, "")) {
            unread += readMessages.contains(message.optString("id")) ? 0 : 1;
        }
        return new JSONObject().put("unReadNum", unread).put("lst_entrance", entrances);
    }

    private static JSONObject row(List<JSONObject> table, String key, String value, String missing) {
        for (JSONObject row : table) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, missing);
    }
}
