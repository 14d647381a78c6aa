package app.bridge;

/** An entry of a task runner's schedule: the task and when it is due (wall-clock milliseconds). */
public final class ScheduledTask {
    public final Runnable task;
    public final long dueTime;

    public ScheduledTask(Runnable task, long dueTime) {
        this.task = task;
        this.dueTime = dueTime;
    }
}
