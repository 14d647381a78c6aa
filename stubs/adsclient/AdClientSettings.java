// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adsclient;

public class AdClientSettings {
    public static final AdClientSettings instance = new AdClientSettings();

    public FlagReader flagReader;

    public static class FlagReader {
        public boolean zzc() {
            return false;
        }
    }
}
