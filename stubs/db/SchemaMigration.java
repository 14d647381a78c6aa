// Stand-in: library internals named only by unreached merged-dispatcher cases.
package db;

public class SchemaMigration {
    public int startVersion;
    public int endVersion;
}
