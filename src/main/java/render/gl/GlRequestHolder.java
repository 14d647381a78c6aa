package render.gl;

import queue.RequestQueue;

/**
 * Holds the one sticker resource queue: sticker loaders wait on it for their resources, and the
 * page's sticker download and listing calls use the same store.
 */
public abstract class GlRequestHolder {
    public static final RequestQueue queue = new RequestQueue();
}
