// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.chat.core;

import crash.KeyValueReporter;

public class CrashContext {
    public KeyValueReporter reporter;
}
