// Stand-in: library internals named only by unreached merged-dispatcher cases.
package auth;

import android.os.Bundle;

import errors.RequestException;

public class LoginHandler {
    public void process(RequestData request, Bundle bundle) {
    }

    public void complete(RequestData request, Bundle bundle, RequestException error) {
    }
}
