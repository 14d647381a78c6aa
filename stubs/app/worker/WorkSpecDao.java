// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import androidx.work.impl.WorkDatabase;

import java.util.List;

import app.work.Data;

public class WorkSpecDao {
    public static void schedule(Data config, WorkDatabase database, List schedulers) {
    }
}
