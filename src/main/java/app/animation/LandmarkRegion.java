/*
 * Holds four landmark indices, two for position and two for size, plus the multiplier applied to
 * the measured size.
 */
package app.animation;

public final class LandmarkRegion {
    public final float scale;
    public final int[] indices;
    
    public LandmarkRegion(final int n, final int n2, final int n3, final int n4, final float scale) {
        this.indices = new int[4];
        this.indices[0] = n;
        this.indices[1] = n2;
        this.indices[2] = n3;
        this.indices[3] = n4;
        this.scale = scale;
    }
}
