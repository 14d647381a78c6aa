// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public final class CharLookup {
    public static CharState fromChar(char c) {
        return CharState.UNINITIALIZED;
    }
}
