// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class CapturedFrame implements Runnable {
    @Override
    public void run() {
    }
}
