package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.bridge.CaptureRequest;
import app.bridge.FilterListener;
import app.bridge.ImageUtils;
import app.bridge.ScheduledTask;
import app.timing.TimingControl;

/**
 * The app's task runner. Work handed to execute, post or submit runs on background threads; work
 * with a tag (a channel name such as "[BMD] AppStorage") runs on that tag's own thread, one task
 * after the other. handler is a Handler on the main looper. schedule keeps its entries in tasks
 * until they are due, so a caller can take an entry out again before it runs.
 */
public class TaskRunner extends TimingControl {
    public final String name;
    public final Object handler = new Handler(Looper.getMainLooper());
    public final Object tasks = new ArrayList();
    public final ExecutorService pool;
    public final HashMap channels = new HashMap();

    public TaskRunner() {
        this("[BMD] TaskRunner", false);
    }

    public TaskRunner(String name, boolean serial) {
        this.name = name;
        this.pool = serial ? Executors.newSingleThreadExecutor(threads(name))
                : Executors.newCachedThreadPool(threads(name));
    }

    public static ThreadFactory threads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    /** The executor for a tag: a thread of its own for each tag, the shared pool without one. */
    public final ExecutorService executorFor(Object tag) {
        if (tag == null) {
            return pool;
        }
        synchronized (channels) {
            ExecutorService channel = (ExecutorService) channels.get(tag);
            if (channel == null) {
                channel = Executors.newSingleThreadExecutor(threads(String.valueOf(tag)));
                channels.put(tag, channel);
            }
            return channel;
        }
    }

    public final void execute(Runnable task, Object tag) {
        executorFor(tag).execute(new Guarded(task));
    }

    public final void post(Runnable task, Object tag) {
        execute(task, tag);
    }

    public final void dispatch(Runnable task, Object tag) {
        execute(task, tag);
    }

    public final void p(Runnable task, Object tag) {
        execute(task, tag);
    }

    public final Future submit(Runnable task) {
        return submit(task, null);
    }

    public final Future submit(Runnable task, Object tag) {
        FutureTask future = new FutureTask(task, null);
        executorFor(tag).execute(future);
        return future;
    }

    public final Future submitTask(Runnable task, Object tag) {
        return submit(task, tag);
    }

    /** Runs the task on the main thread after delayMs. */
    public final void postDelayed(Runnable task, long delayMs) {
        ((Handler) handler).postDelayed(new Guarded(task), delayMs);
    }

    /**
     * Runs the task on the background pool once delayMs has passed, unless its entry has been
     * taken out of tasks by then. A null delay runs it at once.
     */
    public final void schedule(Runnable task, Long delayMs) {
        long delay = delayMs == null ? 0L : delayMs;
        if (delay <= 0L) {
            execute(task, null);
            return;
        }
        final ScheduledTask entry = new ScheduledTask(task, System.currentTimeMillis() + delay);
        final ArrayList list = (ArrayList) tasks;
        synchronized (list) {
            list.add(entry);
        }
        ((Handler) handler).postDelayed(() -> {
            boolean due;
            synchronized (list) {
                due = list.remove(entry);
            }
            if (due) {
                execute(entry.task, null);
            }
        }, delay);
    }

    /** Waits for the future; a failure or an interrupt only ends the wait. */
    public static void await(Future future) {
        if (future == null) {
            return;
        }
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException | RuntimeException e) {
            ImageUtils.logException(e);
        }
    }

    /** Hands a value to a request's onResult on the main thread. */
    public final void r(CaptureRequest request, Object value) {
        if (request != null) {
            postDelayed(() -> request.onResult(value), 0L);
        }
    }

    /** Hands a value to a login request's onSuccess on the main thread. */
    public final void t(CaptureRequest request, Object value) {
        if (request != null) {
            postDelayed(() -> request.onSuccess(value), 0L);
        }
    }

    /** Hands a failure to a login listener's onError on the main thread. */
    public final void s(FilterListener listener, Object status) {
        if (listener != null) {
            postDelayed(() -> listener.onError(status), 0L);
        }
    }

    /** Reports a failed request: its onError runs on the main thread. */
    public final void fail(CaptureRequest request, String message) {
        ImageUtils.logMessage("[BMD] TaskRunner", "fail: " + message);
        if (request != null) {
            postDelayed(request::onError, 0L);
        }
    }

    /** Runs a task and logs what it throws, so a worker thread never dies of it. */
    public static final class Guarded implements Runnable {
        public final Runnable task;

        public Guarded(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }
    }
}
