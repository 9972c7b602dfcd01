/*
 * Stand-in for the app's HTTP API server (not the real one). It answers the app's single endpoint
 * (the string resource http_path, ".../api/exec") with real lookups, filtering and paging over the
 * data file stubs/server/api-data.json; there are no canned replies.
 *
 * Protocol (from the app's httpclient package):
 *   request:  POST, application/x-www-form-urlencoded, one field requestData = a JSON object with
 *             TX (api code), T, V, S (session token), D, the request's params, and page_no/page_size
 *             (page_no from 1) for paged lists;
 *   response: one flat JSON object {R, M, I, [page_count], payload keys...}; R 200 = ok, anything
 *             else = error with the reason in M. The HTTP status is always 200 (the app ignores it).
 * Protocol errors (not POST, requestData missing or not JSON, no TX) give R 400, an unknown TX
 * R 404 "unknown TX: <code>", a handler failure R 500.
 *
 * Each TX code is a Handler registered with on(); the handlers for one feature live in one class
 * with a static register(ApiServer) method (see DoctorApi), called from the constructor. Another
 * server the app posts to in the same way (requestData) gets its own path with onPath(); there the
 * handler's reply, built from an empty object, is the whole answer.
 */
package com.lanrelor.monkey.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final String PATH = "/api/exec";
    /** Data file, relative to the working directory (the project root under Maven); -Dapi.data overrides it. */
    public static final String DEFAULT_DATA = "stubs/server/api-data.json";

    public static final int R_OK = 200;
    public static final int R_BAD_REQUEST = 400;
    public static final int R_NOT_FOUND = 404;
    public static final int R_SERVER_ERROR = 500;

    private static final int KEPT_REQUESTS = 100;

    /** Answers one TX code: reads call's params, puts the payload, or throws ApiError. */
    public interface Handler {
        void handle(Call call) throws JSONException;
    }

    /** Answers a plain GET of one path (pages and files outside the API): returns the body, null = 404. */
    public interface GetHandler {
        byte[] handle(URI uri) throws Exception;
    }

    /** Ends a call with R = code and M = message. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> pathHandlers = new HashMap<>();
    private final List<JSONObject> requests = new ArrayList<>();
    private final HttpServer http;
    private ExecutorService executor;

    public ApiServer(int port, Path dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(dataFile + ": " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::serve);
        DoctorApi.register(this);
        HospitalDoctorApi.register(this);
        SymptomApi.register(this);
        KitSoapApi.register(http, data);
        ImChatApi.register(this);
        NavigationApi.register(this);
        http.createContext(FileApi.PATH, new FileApi());
        EncyclopediaApi.register(this);
        AppApi.register(this);
    }

    /** Starts a server on the port of a URL like http://127.0.0.1:18080/api/exec, with the default data file. */
    public static ApiServer startFor(String httpPathUrl) throws IOException {
        int port = URI.create(httpPathUrl).getPort();
        ApiServer server = new ApiServer(port == -1 ? 80 : port,
                Paths.get(System.getProperty("api.data", DEFAULT_DATA)));
        server.start();
        return server;
    }

    public void start() {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The bound port (useful when constructed with port 0). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers the handler of one TX code. */
    public void on(String tx, Handler handler) {
        handlers.put(tx, handler);
    }

    /** Serves GET requests under a path with its own handler; the content type follows the file name. */
    public void onGet(String path, GetHandler handler) {
        http.createContext(path, exchange -> {
            byte[] body;
            try {
                body = handler.handle(exchange.getRequestURI());
            } catch (Exception e) {
                e.printStackTrace();
                body = null;
            }
            String type = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/json;charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
    }

    /** Serves another path with the requestData protocol; the handler builds the whole reply. */
    public void onPath(String path, Handler handler) {
        pathHandlers.put(path, handler);
        http.createContext(path, this::serve);
    }

    /** The decoded requestData of the last requests (up to 100), oldest first. */
    public List<JSONObject> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(exchange.getHttpContext().getPath(), exchange.getRequestMethod(), body);
        } catch (ApiError e) {
            reply = status(e.code, e.getMessage());
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            reply = status(R_SERVER_ERROR, "server error: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, String method, String body) throws JSONException {
        if (!"POST".equals(method)) {
            throw new ApiError(R_BAD_REQUEST, "POST only");
        }
        String requestData = formField(body, "requestData");
        if (requestData == null) {
            throw new ApiError(R_BAD_REQUEST, "bad requestData: missing");
        }
        JSONObject request;
        try {
            request = new JSONObject(requestData);
        } catch (JSONException e) {
            throw new ApiError(R_BAD_REQUEST, "bad requestData: " + e.getMessage());
        }
        synchronized (requests) {
            requests.add(request);
            if (requests.size() > KEPT_REQUESTS) {
                requests.remove(0);
            }
        }
        Handler pathHandler = pathHandlers.get(path);
        if (pathHandler != null) {
            Call call = new Call(request, new JSONObject());
            pathHandler.handle(call);
            return call.reply;
        }
        String tx = request.optString("TX");
        if (tx.isEmpty()) {
            throw new ApiError(R_BAD_REQUEST, "bad requestData: no TX");
        }
        Handler handler = handlers.get(tx);
        if (handler == null) {
            throw new ApiError(R_NOT_FOUND, "unknown TX: " + tx);
        }
        Call call = new Call(request, status(R_OK, "成功"));
        handler.handle(call);
        return call.reply;
    }

    /** The URL-decoded (UTF-8) value of field name in a form body or query (a=1&b=2), or null. */
    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    throw new ApiError(R_BAD_REQUEST, "bad requestData: " + e.getMessage());
                }
            }
        }
        return null;
    }

    private static JSONObject status(int code, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("R", code).put("M", message).put("I", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** A table (top-level array) of the data file; empty when absent. */
    List<JSONObject> table(String name) {
        JSONArray array = data.optJSONArray(name);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(array.optJSONObject(i));
        }
        return rows;
    }

    /** A new object with the row's values of the given keys; keys absent from the row are left out. */
    static JSONObject copy(JSONObject row, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            if (row.has(key)) {
                out.put(key, row.get(key));
            }
        }
        return out;
    }

    /** One request being answered: its params, the reply being built, and the data tables. */
    public class Call {
        public final JSONObject request;
        public final JSONObject reply;

        Call(JSONObject request, JSONObject reply) {
            this.request = request;
            this.reply = reply;
        }

        /** A param as trimmed text, "" when absent. */
        public String text(String key) {
            return request.isNull(key) ? "" : request.optString(key).trim();
        }

        /** A required whole-number param, given as a number or a numeric string. */
        public long number(String key) {
            return number(key, null);
        }

        long number(String key, Long fallback) {
            Object value = request.opt(key);
            if (value == null || JSONObject.NULL.equals(value) || "".equals(value)) {
                if (fallback == null) {
                    throw new ApiError(R_BAD_REQUEST, "缺少参数: " + key);
                }
                return fallback;
            }
            try {
                if (value instanceof Number) {
                    double d = ((Number) value).doubleValue();
                    if (d == Math.rint(d)) {
                        return ((Number) value).longValue();
                    }
                } else if (value instanceof String) {
                    return Long.parseLong(((String) value).trim());
                }
            } catch (NumberFormatException e) {
                // falls through to the error below
            }
            throw new ApiError(R_BAD_REQUEST, "参数错误: " + key);
        }

        /** A table (top-level array) of the data file; empty when absent. */
        public List<JSONObject> table(String name) {
            return ApiServer.this.table(name);
        }

        /** The row of a table with the given id, or null. */
        public JSONObject find(String table, long id) {
            for (JSONObject row : table(table)) {
                if (row.optLong("id", Long.MIN_VALUE) == id) {
                    return row;
                }
            }
            return null;
        }

        /** Puts a payload key at the top level of the reply. */
        public Call put(String key, Object value) throws JSONException {
            reply.put(key, value);
            return this;
        }

        /**
         * Puts one page of items as "list" and the number of pages as "page_count"
         * (ceil(total / page_size), 0 when there are no items). page_no starts at 1 and defaults
         * to 1, page_size defaults to 20; a page past the end is an empty list.
         */
        public void page(List<JSONObject> items) throws JSONException {
            long pageNo = number("page_no", 1L);
            long pageSize = number("page_size", 20L);
            if (pageNo < 1) {
                throw new ApiError(R_BAD_REQUEST, "参数错误: page_no");
            }
            if (pageSize < 1) {
                throw new ApiError(R_BAD_REQUEST, "参数错误: page_size");
            }
            JSONArray list = new JSONArray();
            long from = (pageNo - 1) * pageSize;
            for (long i = from; i < items.size() && i < from + pageSize; i++) {
                list.put(items.get((int) i));
            }
            put("list", list);
            put("page_count", items.isEmpty() ? 0 : (int) ((items.size() - 1) / pageSize + 1));
        }
    }

    /** Starts the server by hand: ApiServer [port [data-file]] (port 18080 by default). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : System.getProperty("api.data", DEFAULT_DATA));
        ApiServer server = new ApiServer(port, dataFile);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + server.port() + PATH + " serving " + dataFile);
    }
}
