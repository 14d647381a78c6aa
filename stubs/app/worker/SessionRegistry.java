// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import model.SessionKey;

public final class SessionRegistry {
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    public final HashMap records = new HashMap();
    public final HashMap tasks = new HashMap();
    public Object context;
    public Object config;
    public TaskExecutor taskExecutor;
    public WorkDatabase database;

    public PendingTask findTask(String id) {
        return (PendingTask) tasks.get(id);
    }

    public void removeTask(String id) {
        tasks.remove(id);
    }

    public boolean isActive(String id) {
        return tasks.containsKey(id);
    }

    public void reject(SessionKey key) {
    }

    public static class TaskExecutor {
        public Object serialExecutor;
    }
}
