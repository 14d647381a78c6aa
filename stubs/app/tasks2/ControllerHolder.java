// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class ControllerHolder {
    public Object controller;
    public boolean retryPending;

    public void retryRegistration() {
    }
}
