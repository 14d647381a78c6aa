// Stand-in: library internals named only by unreached merged-dispatcher cases.
package status;

public class LockedStatus extends Status {
}
