/*
 * Runnable for three bridge requests, chosen by kind. Kind 0 reads a long from RemoteConfig and
 * stores it with value through the shared bridge. Kind 1 reads a string from RemoteConfig and
 * resolves it to the callback named by value. Any other kind logs an event named by key, with
 * value and no numeric data.
 */
package ui;

import java.util.HashSet;
import java.util.Objects;
import java.util.regex.Pattern;

import app.bridge.ConfigPatterns;
import app.bridge.RemoteConfig;
import events.EventLogger;
import events.EventRegistry;
import app.ads.InterstitialAdHolder;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final String key;
    public final String value;

    public TaskRunner(String k_, String v_, int k__) {
        this.kind = k__;
        this.key = k_;
        this.value = v_;
    }

    @Override
    public final void run() {
        int key = this.kind;
        String value = this.value;
        String key1 = this.key;

        switch (key) {
            case 0:
                Pattern pattern = ConfigPatterns.pattern;
                // The key field names the config entry in kinds 0 and 1; the value field is what
                // goes with the result.
                long num = RemoteConfig.instance.getLong(key1, 0L);
                BridgeHolder.bridge.store(num, value);
                return;
            case 1:
                Pattern stringPattern = ConfigPatterns.pattern;
                String r = RemoteConfig.instance.getString(key1);

                // Throws NullPointerException if the shared bridge is unset, before the static
                // resolve runs.
                BridgeHolder.bridge.getClass();
                InterstitialAdHolder.resolve(value, r, true);
                return;
            default:
                // A null value throws here, so no event is logged without one.
                Objects.requireNonNull(value);
                HashSet names = EventRegistry.names;
                // An empty float array means the event carries no numeric values.
                EventLogger.log(key1, value, new float[0]);
                return;
        }
    }
}
