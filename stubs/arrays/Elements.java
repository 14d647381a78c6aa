// Stand-in: library internals named only by unreached merged-dispatcher cases.
package arrays;

public final class Elements {
    public static void checkElementsNotNull(int length, Object[] elements) {
        for (int i = 0; i < length; i++) {
            if (elements[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }
}
