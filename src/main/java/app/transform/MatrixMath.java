package app.transform;

/**
 * Small float helpers for the 3x3 matrix code.
 */
public final class MatrixMath {
    private MatrixMath() {
    }

    /** a * b + c, rounded once. */
    public static float multiplyAdd(float a, float b, float c) {
        return Math.fma(a, b, c);
    }
}
