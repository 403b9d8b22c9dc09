package com.g.bratanix.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts request bodies off the calling thread and hands the reply to a ResultCallback. */
public final class HttpClient {
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private static final HttpClient instance = new HttpClient();
    private static ExecutorService executor;

    public static HttpClient getInstance() {
        return instance;
    }

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "bratanix-http");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public static void execute(Runnable task) {
        init();
        executor.execute(task);
    }

    /** Status 200 gives onResponse(body), another status onHttpError, an I/O failure onException. */
    public void post(final String url, final byte[] body, final ResultCallback cb) {
        execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = send(url, body, "application/json;charset=utf-8");
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    if (cb != null) cb.onHttpError(status);
                    return;
                }
                String reply = new String(readAll(connection.getInputStream()), "UTF-8");
                if (cb != null) cb.onResponse(reply);
            } catch (Exception e) {
                if (cb != null) cb.onException(e);
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }

    /** Opens a POST to url, writes body and returns the connection, ready to read the status. */
    public static HttpURLConnection send(String url, byte[] body, String contentType) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection;
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
