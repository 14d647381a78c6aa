package app.transform;

/**
 * A 3x3 matrix for 2D row vectors: p' = [x y 1] * M, so the translation sits in row 2. The
 * six-value constructor takes the affine part (a, b, c, d) and the translation (tx, ty).
 */
public final class Matrix3 {
    public float m00 = 1.0f, m01 = 0.0f, m02 = 0.0f;
    public float m10 = 0.0f, m11 = 1.0f, m12 = 0.0f;
    public float m20 = 0.0f, m21 = 0.0f, m22 = 1.0f;

    /** The identity. */
    public Matrix3() {
    }

    public Matrix3(float a, float b, float c, float d, float tx, float ty) {
        this.m00 = a;
        this.m01 = b;
        this.m10 = c;
        this.m11 = d;
        this.m20 = tx;
        this.m21 = ty;
    }

    /**
     * Replaces this with other * this, so other is applied to a point first and this afterwards.
     * In column-vector terms this is this · other.
     */
    public final void concat(Matrix3 other) {
        float r00 = other.m00 * m00 + other.m01 * m10 + other.m02 * m20;
        float r01 = other.m00 * m01 + other.m01 * m11 + other.m02 * m21;
        float r02 = other.m00 * m02 + other.m01 * m12 + other.m02 * m22;
        float r10 = other.m10 * m00 + other.m11 * m10 + other.m12 * m20;
        float r11 = other.m10 * m01 + other.m11 * m11 + other.m12 * m21;
        float r12 = other.m10 * m02 + other.m11 * m12 + other.m12 * m22;
        float r20 = other.m20 * m00 + other.m21 * m10 + other.m22 * m20;
        float r21 = other.m20 * m01 + other.m21 * m11 + other.m22 * m21;
        float r22 = other.m20 * m02 + other.m21 * m12 + other.m22 * m22;
        m00 = r00;
        m01 = r01;
        m02 = r02;
        m10 = r10;
        m11 = r11;
        m12 = r12;
        m20 = r20;
        m21 = r21;
        m22 = r22;
    }
}
