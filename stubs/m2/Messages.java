// Stand-in: library internals named only by relocated library code that nothing live runs.
package m2;

public final class Messages {
    public static String withNumber(int number, String prefix) {
        return prefix + number;
    }
}
