// Stand-in: library internals named only by unreached merged-dispatcher cases.
package threading;

public final class TaskResult {
    public Object value;
    public Exception error;

    public void set(Object value) {
        this.value = value;
    }

    public void setException(Exception error) {
        this.error = error;
    }
}
