// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.delivery;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
