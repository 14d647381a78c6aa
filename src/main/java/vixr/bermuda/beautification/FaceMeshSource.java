package vixr.bermuda.beautification;

import app.face.FaceResultImpl;

/**
 * The face mesh the beauty passes draw with, for the frame being drawn. While enabled the
 * renderer routes frames through the face source, so each drawn frame can be paired with the mesh
 * found in it (claimPair); otherwise the latest mesh is used.
 */
public final class FaceMeshSource {
    private volatile boolean enabled = false;
    private FaceResultImpl detector = null;
    private FaceResultImpl.Mesh current = null;
    private long claimedTimestamp = -1L;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            synchronized (this) {
                this.current = null;
            }
        }
    }

    public synchronized void setFaceDetector(FaceResultImpl detector) {
        this.detector = detector;
        this.current = null;
    }

    /** The next update() for this timestamp takes the mesh found in that very frame. */
    public synchronized void claimPair(long timestampNs) {
        this.claimedTimestamp = timestampNs;
    }

    /**
     * Picks the mesh for the frame drawn now. A paired frame keeps its own mesh once it is there;
     * other frames take the latest one. Without a tracked face there is none.
     */
    public synchronized void update(long timestampNs, boolean paired) {
        FaceResultImpl source = this.detector;
        FaceResultImpl.Mesh mesh = source == null ? null : source.mesh;
        if (!this.enabled || source == null || mesh == null || !source.detected) {
            this.current = null;
            return;
        }
        if (paired && this.claimedTimestamp == timestampNs && mesh.timestampNs != timestampNs && this.current != null) {
            return;
        }
        this.current = mesh;
    }

    public synchronized boolean hasFace() {
        return this.enabled && this.current != null;
    }

    public synchronized FaceResultImpl.Mesh mesh() {
        return this.current;
    }

    public synchronized void release() {
        this.enabled = false;
        this.current = null;
        this.detector = null;
    }
}
