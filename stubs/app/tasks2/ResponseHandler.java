// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import java.util.Map;

public class ResponseHandler {
    public void handleResponse(String url, int statusCode, Throwable error, byte[] data, Map headers) {
    }
}
