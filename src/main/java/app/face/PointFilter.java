package app.face;

import render.Point2;

/**
 * Turns points drawn in the face plane with the head: a yaw turn about the vertical axis, then a
 * pitch tilt about the horizontal one. The depth the turn gives is left in z for the caller.
 */
public final class PointFilter {
    public boolean ready = false;
    public float yawDegrees = 0.0f;
    public float pitchDegrees = 0.0f;
    private float cosYaw = 1.0f;
    private float sinYaw = 0.0f;
    private float cosPitch = 1.0f;
    private float sinPitch = 0.0f;

    public final void set(float yawDegrees, float pitchDegrees) {
        this.yawDegrees = yawDegrees;
        this.pitchDegrees = pitchDegrees;
        double yaw = Math.toRadians(yawDegrees);
        double pitch = Math.toRadians(pitchDegrees);
        this.cosYaw = (float) Math.cos(yaw);
        this.sinYaw = (float) Math.sin(yaw);
        this.cosPitch = (float) Math.cos(pitch);
        this.sinPitch = (float) Math.sin(pitch);
        this.ready = true;
    }

    public final void reset() {
        set(0.0f, 0.0f);
        this.ready = false;
    }

    public final void apply(Point2 point) {
        float x = point.x * this.cosYaw + point.z * this.sinYaw;
        float z = -point.x * this.sinYaw + point.z * this.cosYaw;
        float y = point.y * this.cosPitch - z * this.sinPitch;
        z = point.y * this.sinPitch + z * this.cosPitch;
        point.x = x;
        point.y = y;
        point.z = z;
    }
}
