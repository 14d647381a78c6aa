// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stacks;

public final class StackTrimmer {
    public StackTrimmer(Object owner, boolean flag) {
    }
}
