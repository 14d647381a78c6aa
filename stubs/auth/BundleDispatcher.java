// Stand-in: library internals named only by unreached merged-dispatcher cases.
package auth;

import android.os.Bundle;

public class BundleDispatcher {
    public void process(RequestData request, Bundle bundle) {
    }

    public void onSuccess(RequestData request, Bundle bundle) {
    }

    public void onFailure(RequestData request, String errorType, String message, String code) {
    }
}
