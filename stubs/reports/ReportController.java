// Stand-in: library internals named only by unreached merged-dispatcher cases.
package reports;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ReportController {
    public Sender sender = new Sender();
    public Config config = new Config();
    public TaskCompletionSource completion = new TaskCompletionSource();

    public static void prepare(ReportController controller) {
    }

    public static class Sender {
        public void send(Object reports, String id) {
        }
    }

    public static class Config {
        public String id;
    }
}
