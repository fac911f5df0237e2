package com.belvazo.msdk;

import android.content.Context;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the reporting platform: an HTTP server on the port of the config's platform_url.
 * It logs and keeps each request; pay_person answers from what its back office (putPayPerson) holds
 * for the uid, each order once.
 */
public class ReportingPlatform {
    private static final String TAG = "ReportingPlatform";
    private final HttpServer server;
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, String> expireTimes = new HashMap<>();
    private final Map<String, JSONArray> pendingOrders = new HashMap<>();

    private ReportingPlatform(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ReportingPlatform start(Context context) throws IOException {
        return new ReportingPlatform(URI.create(SDKDataUtils.getConfig(context, "platform_url")).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The back office: the uid pays for others until expireTime (unix seconds); the orders go out
     * at its next pay_person request.
     */
    public synchronized void putPayPerson(String uid, String expireTime, JSONArray orders) throws Exception {
        expireTimes.put(uid, expireTime);
        JSONArray pending = pendingOrders.computeIfAbsent(uid, k -> new JSONArray());
        for (int i = 0; i < orders.length(); i++) {
            pending.put(orders.get(i));
        }
    }

    /**
     * The fields of each request to endpoint so far, in order of arrival.
     */
    public synchronized List<Map<String, String>> requests(String endpoint) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (endpoint.equals(request.get("endpoint"))) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("endpoint", exchange.getRequestURI().getPath().substring(1));
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Log.d(TAG, "request " + fields);
        String answer;
        synchronized (this) {
            requests.add(fields);
            if ("pay_person".equals(fields.get("endpoint"))) {
                String uid = fields.get("uid");
                JSONObject json = new JSONObject();
                try {
                    json.put("is_pay", expireTimes.containsKey(uid));
                    json.put("expire_time", expireTimes.containsKey(uid) ? expireTimes.get(uid) : "0");
                    JSONArray orders = pendingOrders.remove(uid);
                    json.put("orders", orders == null ? new JSONArray() : orders);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                answer = json.toString();
            } else {
                answer = "{\"code\":0}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
