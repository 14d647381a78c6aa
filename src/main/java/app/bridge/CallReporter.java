package app.bridge;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One HTTP call, run on a background thread. Built with two timeouts (0 waits without limit), it
 * downloads the URL into a buffer (ImageUtils.readFully). Built with a body and headers, it posts
 * the body and returns the response text.
 */
public final class CallReporter implements Callable {
    public final String url;
    public final int connectTimeout;
    public final int readTimeout;
    public final String body;
    public final Map headers;

    public CallReporter(String url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.body = null;
        this.headers = null;
    }

    public CallReporter(String url, String body, Map headers) {
        this.url = url;
        this.connectTimeout = 0;
        this.readTimeout = 0;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public final Object call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (body == null) {
                try (InputStream input = connection.getInputStream()) {
                    return ImageUtils.readFully(input, Math.max(connection.getContentLength(), 0));
                }
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (Object entry : headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
                }
            }
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream input = connection.getInputStream()) {
                return ImageUtils.readToString(input);
            }
        } finally {
            connection.disconnect();
        }
    }
}
