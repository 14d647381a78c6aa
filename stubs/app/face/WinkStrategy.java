// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.face;

public final class WinkStrategy extends FrameStrategy {
    public final FaceAction action;
    public final Object owner;

    public WinkStrategy(FaceAction action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
