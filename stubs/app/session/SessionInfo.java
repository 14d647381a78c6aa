// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.session;

import java.util.UUID;

import app.source.SourceAppInfo;

public class SessionInfo {
    public final long startTime;
    public final long endTime;
    public int interruptionCount;
    public SourceAppInfo sourceApp;
    public long lastResumeTime;
    public UUID sessionId;

    public SessionInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
