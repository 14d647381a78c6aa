package vixr.bermuda;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page sends a push (job 25): sendFCM fetches an access token from the app's token service,
 * then posts the message to FCM's HTTP v1 endpoint and hands FCM's answer to the page.
 * startForegroundService and stopForegroundService have empty bodies: nothing to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class SendFcmJobTest {
    private static final List<String[]> requests = new ArrayList<>();

    /** The token service and FCM, on this machine: https to their hosts reaches a local server. */
    private static void serveTokenServiceAndFcm() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(new String[] {exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("Authorization"), body});
            }
            byte[] answer = (exchange.getRequestURI().getPath().equals("/access_token")
                    ? "{\"access_token\":\"access-1\",\"expires_in\":3600}" : "{\"name\":\"projects/p/messages/1\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().equals("token-service.example") && !url.getHost().equals("fcm.googleapis.com")) {
                    throw new IOException("not on this machine: " + url);
                }
                return new URL("http", "127.0.0.1", server.getAddress().getPort(), url.getFile()).openConnection();
            }
        });
    }

    @Test
    public void sendFcmPostsThePageMessageToFcmAndAnswersThePage() throws Exception {
        serveTokenServiceAndFcm();
        MainActivity activity = AppHost.startWeb("https://localhost:8443/");
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("onFirst");

        bridge.sendFCM("{\"to\":\"device-1\",\"priority\":\"high\",\"time_to_live\":60,"
                + "\"data\":{\"type\":\"chat\",\"badge\":3,\"count\":5,\"title\":\"Hello\"},"
                + "\"apns\":{\"headers\":{}},\"android\":{\"notification\":{\"tag\":\"x\"}}}", "onSent");
        assertEquals("onSent('{\\\"name\\\":\\\"projects/p/messages/1\\\"}')", PageLog.await("onSent("));
        assertEquals(2, requests.size());
        assertEquals("/access_token", requests.get(0)[0]);
        assertEquals("/v1/projects/YOUR_PROJECT_ID/messages:send", requests.get(1)[0]);
        assertEquals("Bearer access-1", requests.get(1)[1]);
        JSONObject message = new JSONObject(requests.get(1)[2]).getJSONObject("message");
        assertEquals("device-1", message.getString("token"));
        // Data values travel as strings; the badge moves to the APNs part, with title and body.
        assertEquals("{\"type\":\"chat\",\"count\":\"5\",\"title\":\"Hello\"}", message.getJSONObject("data").toString());
        JSONObject aps = message.getJSONObject("apns").getJSONObject("payload").getJSONObject("aps");
        assertEquals(3, aps.getInt("badge"));
        assertEquals("Hello", aps.getJSONObject("alert").getString("title"));
        JSONObject headers = message.getJSONObject("apns").getJSONObject("headers");
        assertEquals("5", headers.getString("apns-priority"));
        assertEquals("60000", headers.getString("apns-expiration"));
        assertEquals("{\"priority\":\"high\"}", message.getJSONObject("android").toString());

        // A message without an addressee or data, or no JSON at all, is not sent.
        bridge.sendFCM("{\"data\":{}}", "onNoTo");
        assertEquals("onNoTo('formdata is missing the to attribute')", PageLog.await("onNoTo("));
        bridge.sendFCM("{\"to\":\"device-1\"}", "onNoData");
        assertEquals("onNoData('formdata is missing the data attribute')", PageLog.await("onNoData("));
        bridge.sendFCM("not json", "onBad");
        assertEquals("onBad(null)", PageLog.await("onBad("));
        synchronized (requests) {
            assertEquals(1, requests.stream().filter(request -> request[0].startsWith("/v1/")).count());
        }
    }
}
