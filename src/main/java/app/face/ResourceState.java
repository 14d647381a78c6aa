package app.face;

/**
 * What a face source tells one listener (a sticker loader) about the face: state 1 while a face is
 * tracked and 0 otherwise, value the face size in pixels, and data the face box (a RectF) or null.
 */
public final class ResourceState {
    public volatile int state;
    public volatile float value;
    public volatile Object data;

    public ResourceState(int state, float value, Object data) {
        this.state = state;
        this.value = value;
        this.data = data;
    }
}
