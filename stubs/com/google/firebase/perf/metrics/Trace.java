// Stand-in for Firebase Performance Monitoring's Trace: measures locally and logs the duration
// under the tag "FirebasePerformance"; nothing is uploaded.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trace {
    private final String name;
    private long startTime = -1L;
    // Obfuscated members that only an unreached trace-to-proto builder reads.
    public String d;
    public Timer A;
    public Timer B;
    public final Map e = new HashMap();
    public final List x = new ArrayList();
    public final List w = new ArrayList();

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        Log.i("FirebasePerformance", "start trace " + name);
    }

    public void stop() {
        if (startTime < 0L) {
            return;
        }
        Log.i("FirebasePerformance", "stop trace " + name + " " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        startTime = -1L;
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>();
    }
}
