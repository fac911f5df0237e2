package com.sq.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvazo.msdk.SDKDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to an endpoint of the reporting platform (the config's platform_url) off the
 * main thread, and hands the answer back on the main thread.
 */
public class HttpUtils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Context context, String endpoint, Map<String, String> fields, CallBackListener<String> listener) {
        final String url = SDKDataUtils.getConfig(context, "platform_url") + endpoint;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        String value = field.getValue() == null ? "" : field.getValue();
                        body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(value, "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        deliverFailure(listener, code, "http " + code + " from " + url);
                        return;
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            answer.write(buffer, 0, n);
                        }
                    }
                    String text = answer.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(text);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(listener, -1, e + " from " + url);
                }
            }
        });
    }

    /**
     * A listener that only logs the answer or the failure.
     */
    public static CallBackListener<String> logAnswer(String tag, String endpoint) {
        return new CallBackListener<String>() {
            @Override
            public void onSuccess(String answer) {
                Log.d(tag, endpoint + ": " + answer);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(tag, endpoint + " failed: " + code + " " + msg);
            }
        };
    }

    private static void deliverFailure(CallBackListener<String> listener, int code, String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }
}
