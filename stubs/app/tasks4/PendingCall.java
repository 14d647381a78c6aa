// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class PendingCall {
    public Subscriber owner;

    public void proceed() {
    }
}
