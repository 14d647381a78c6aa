// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class DropType {
    public static final DropType REFUSED = new DropType();
    public static final DropType DROPPED = new DropType();
    public static final DropType MISCARRIED = new DropType();
}
