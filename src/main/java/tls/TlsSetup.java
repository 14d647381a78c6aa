package tls;

import android.content.Context;

/**
 * Runs before TlsSocketFactory reads the platform's default SSL socket factory. The platform's
 * own security provider serves TLS here, so there is nothing to install first.
 */
public final class TlsSetup {
    public static void prepare(Context context) {
    }
}
