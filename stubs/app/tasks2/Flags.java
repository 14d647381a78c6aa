// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class Flags {
    public static final Flag RETRY_DELAY_MS = new Flag();
    public static final Flag TRIGGER_REGISTRATION = new Flag();
    public static final Flag RESUME_REGISTRATION = new Flag();

    public static class Flag {
        public Object get(Object context) {
            return null;
        }
    }
}
