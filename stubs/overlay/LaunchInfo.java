// Stand-in: library internals named only by unreached merged-dispatcher cases.
package overlay;

public final class LaunchInfo {
    public boolean preferActivity;
    public Object target;
}
