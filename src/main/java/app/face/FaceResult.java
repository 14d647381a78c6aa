package app.face;

import java.nio.FloatBuffer;

/**
 * A face source that keeps its landmarks in one buffer: POINT_COUNT points as x, y pairs
 * (68 face points and the two pupils), then the face centre at CENTER, the face size and the
 * roll angle. All values are frame pixels except the angle.
 */
public abstract class FaceResult extends FaceDetector {
    public static final int POINT_COUNT = 70;
    public static final int CENTER = POINT_COUNT * 2;
    public static final int SIZE = CENTER + 2;
    public static final int ROLL = CENTER + 3;

    public final FloatBuffer landmarks = FloatBuffer.allocate(CENTER + 4);
}
