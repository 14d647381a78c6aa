package app.effects;

import app.animation.SpriteSequenceLoader;
import app.face.FaceDetector;

/**
 * Builds sticker processors again after the GL context was lost: a new loader for the same
 * sticker, with the same paused state, bound to the given face detector. The old loader is
 * released. A released loader gives null.
 */
public final class EffectFactory {
    public static final EffectFactory INSTANCE = new EffectFactory();

    private EffectFactory() {
    }

    public final SpriteSequenceLoader recreate(SpriteSequenceLoader previous, FaceDetector detector) {
        String path;
        boolean paused;
        synchronized (previous) {
            path = previous.path;
            paused = previous.paused;
        }
        previous.requestRelease();
        if (path == null) {
            return null;
        }
        SpriteSequenceLoader loader = new SpriteSequenceLoader(path, detector);
        if (paused) {
            loader.pause();
        }
        return loader;
    }
}
