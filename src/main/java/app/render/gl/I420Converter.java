package app.render.gl;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import app.bridge.AppPrefs;
import app.bridge.ImageUtils;

/**
 * Handles the answer of the install referrer service (responseCode) off the main thread: on OK the
 * referrer is stored under "install_referrer_v2", where getInstallReferrer reads it and where
 * MyApplication looks before asking again. Any other answer stores nothing, so the next start
 * asks again. The connection is ended either way.
 */
public final class I420Converter implements Runnable {
    public final int responseCode;
    public final InstallReferrerClient client;

    public I420Converter(int responseCode, InstallReferrerClient client) {
        this.responseCode = responseCode;
        this.client = client;
    }

    @Override
    public void run() {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                ReferrerDetails details = client.getInstallReferrer();
                String referrer = details.getInstallReferrer();
                if (referrer != null) {
                    AppPrefs.instance.putString("install_referrer_v2", referrer);
                }
            } else {
                ImageUtils.logMessage("[BMD] InstallReferrer", "responseCode: " + responseCode);
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
        } finally {
            try {
                client.endConnection();
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }
    }
}
