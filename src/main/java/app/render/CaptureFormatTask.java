package app.render;

/**
 * Changes the capture format of the session's camera on the session executor.
 */
public final class CaptureFormatTask implements Runnable {
    public final int kind;
    public final PeerConnectionSession session;
    public final int width;
    public final int height;
    public final int fps;

    public CaptureFormatTask(PeerConnectionSession session, int width, int height, int fps, int kind) {
        this.kind = kind;
        this.session = session;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                PeerConnectionSession session = this.session;
                if (!session.disposed) {
                    session.capturer.changeCaptureFormat(this.width, this.height, this.fps);
                }
                return;
        }
    }
}
