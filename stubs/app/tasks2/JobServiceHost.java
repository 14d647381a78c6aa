// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import android.app.job.JobParameters;

public interface JobServiceHost {
    boolean onStartJob(JobParameters parameters);
}
