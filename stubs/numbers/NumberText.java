// Stand-in: library internals named only by relocated library code that nothing live runs.
package numbers;

public final class NumberText {
    public static String appendTo(int number, String prefix) {
        return prefix + number;
    }
}
