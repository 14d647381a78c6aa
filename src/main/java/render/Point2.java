package render;

/**
 * A point in homogeneous coordinates, reused by the draw code to avoid allocations.
 */
public final class Point2 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Point2() {
        this(0.0f, 0.0f, 0.0f, 1.0f);
    }

    public Point2(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public final void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ", " + w + ")";
    }
}
