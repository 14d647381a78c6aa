// Stand-in: library internals named only by unreached merged-dispatcher cases.
package store;

public class ConfigHolder {
    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
