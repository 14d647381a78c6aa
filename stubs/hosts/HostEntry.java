// Stand-in: library internals named only by relocated library code that nothing live runs.
package hosts;

public final class HostEntry {
    public final String hostName;
    public final int port;
    public final String schemeName;

    public HostEntry(String hostName, int port, String schemeName) {
        this.hostName = hostName;
        this.port = port;
        this.schemeName = schemeName;
    }
}
