// Stand-in: library internals named only by unreached merged-dispatcher cases.
package store;

public class Config {
}
