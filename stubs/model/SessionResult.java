// Stand-in: library internals named only by unreached merged-dispatcher cases.
package model;

public class SessionResult {
    public int generation;
}
