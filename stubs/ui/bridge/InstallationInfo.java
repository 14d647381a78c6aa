// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

public final class InstallationInfo {
    public Object instanceId;
}
