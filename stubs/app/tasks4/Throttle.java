// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.concurrent.atomic.AtomicInteger;

public class Throttle {
    public final AtomicInteger tokenCount = new AtomicInteger();
    public int maxTokens;
    public int tokenRatio;
    public int threshold;

    public boolean onQualifiedFailure() {
        return true;
    }
}
