// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.chat.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import crash.FileStore;
import filter.NameFilter;

public class CrashReportController {
    public static final NameFilter SESSION_FILE_FILTER = new NameFilter();

    public FileStore fileStore;
    public ReportingCoordinator reportingCoordinator;
    public TaskCompletionSource unsentReportsHandled = new TaskCompletionSource();
    public io.realm.v_2 dataCollectionArbiter;
    public Worker backgroundWorker;

    public static class ReportingCoordinator {
        public Object persistence;

        public Task sendReports(Object settings, Executor executor) {
            return Tasks.forResult(null);
        }
    }

    public static class Worker {
        public Executor executor;
    }
}
