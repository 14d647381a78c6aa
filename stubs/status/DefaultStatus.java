// Stand-in: library internals named only by unreached merged-dispatcher cases.
package status;

public class DefaultStatus extends Status {
    public static final DefaultStatus VALUE = new DefaultStatus();
}
