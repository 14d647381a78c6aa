package render;

/**
 * A 4x4 transform for row vectors: a point p becomes p * M, so the translation sits in row 3
 * (m30, m31, m32). setMatrix takes an android.opengl.Matrix array, whose column-major layout
 * puts element i in field m(i / 4)(i % 4) for this convention. update() copies the fields into
 * values after they were set one by one.
 */
public final class FrameTransform {
    public float m00, m01, m02, m03;
    public float m10, m11, m12, m13;
    public float m20, m21, m22, m23;
    public float m30, m31, m32, m33;
    public final float[] values = new float[16];

    /** The identity. */
    public FrameTransform() {
        this(1);
    }

    /** Every diagonal element is set to diagonal and all others to 0; 0 gives the zero matrix. */
    public FrameTransform(int diagonal) {
        m00 = m11 = m22 = m33 = diagonal;
        update();
    }

    public final void setMatrix(float[] matrix) {
        m00 = matrix[0];
        m01 = matrix[1];
        m02 = matrix[2];
        m03 = matrix[3];
        m10 = matrix[4];
        m11 = matrix[5];
        m12 = matrix[6];
        m13 = matrix[7];
        m20 = matrix[8];
        m21 = matrix[9];
        m22 = matrix[10];
        m23 = matrix[11];
        m30 = matrix[12];
        m31 = matrix[13];
        m32 = matrix[14];
        m33 = matrix[15];
        update();
    }

    public final void update() {
        values[0] = m00;
        values[1] = m01;
        values[2] = m02;
        values[3] = m03;
        values[4] = m10;
        values[5] = m11;
        values[6] = m12;
        values[7] = m13;
        values[8] = m20;
        values[9] = m21;
        values[10] = m22;
        values[11] = m23;
        values[12] = m30;
        values[13] = m31;
        values[14] = m32;
        values[15] = m33;
    }

    /** Transforms the point in place. */
    public final void transform(Point2 p) {
        float x = p.x * m00 + p.y * m10 + p.z * m20 + p.w * m30;
        float y = p.x * m01 + p.y * m11 + p.z * m21 + p.w * m31;
        float z = p.x * m02 + p.y * m12 + p.z * m22 + p.w * m32;
        float w = p.x * m03 + p.y * m13 + p.z * m23 + p.w * m33;
        p.set(x, y, z, w);
    }
}
