// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.chat.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public class ContextHolder {
    public Object value;
    public CrashReportController.ReportingCoordinator reportingCoordinator;
    public CrashReportController.Worker worker;

    public static Task sendPending(ContextHolder holder) {
        return Tasks.forResult(null);
    }
}
