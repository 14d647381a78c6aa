// Stand-in: library internals named only by relocated library code that nothing live runs.
package net.host;

public final class HostEntry {
    public String hostName;
}
