package app.bridge;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One blocking HTTP call; run it off the main thread. Built with a timeout and an attempt count it
 * GETs the URL (the version check); built with a body and headers it POSTs the body (an FCM HTTP
 * v1 send). execute() returns the response text and keeps it in response: the body of an error
 * status too, so the caller sees what the server said, and null when no answer came.
 */
public final class FcmRequest {
    public final String url;
    public final int timeoutMs;
    public final int attempts;
    public final String body;
    public final Map headers;
    public String response = null;

    public FcmRequest(String url, int timeoutMs, int attempts) {
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.attempts = Math.max(attempts, 1);
        this.body = null;
        this.headers = null;
    }

    public FcmRequest(String url, String body, Map headers) {
        this.url = url;
        this.timeoutMs = 30000;
        this.attempts = 1;
        this.body = body;
        this.headers = headers;
    }

    public final String execute() {
        for (int attempt = 0; attempt < this.attempts; attempt++) {
            try {
                this.response = request();
                return this.response;
            } catch (Throwable e) {
                ImageUtils.logException(e);
            }
        }
        this.response = null;
        return null;
    }

    private String request() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(this.url).openConnection());
        try {
            connection.setConnectTimeout(this.timeoutMs);
            connection.setReadTimeout(this.timeoutMs);
            if (this.headers != null) {
                for (Object entry : this.headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
                }
            }
            if (this.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(this.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int responseCode = connection.getResponseCode();
            InputStream input = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (input == null) {
                return "";
            }
            try (InputStream in = input) {
                return ImageUtils.readToString(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
