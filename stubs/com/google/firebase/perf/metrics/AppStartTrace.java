// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public int J;
    public Object y_3;
    public timing.Timestamp z;
    public Recorder b;

    public static class Recorder {
        public void c(perfproto.TraceRecord record, perfproto.ProcessState state) {
        }
    }
}
