/*
 * Creates or tears down the SpriteSequenceLoader kept under one key in a BeautyRenderer's
 * processors map. Which of the two happens depends only on the constructor used. The two-argument
 * constructor sets mode 1 to create. The three-argument one sets mode 0 to release and remove, and
 * ignores its third argument.
 */
package app.render;

import app.animation.SpriteSequenceLoader;
import engine.SharedEngine;
import render.gl.EngineHolder;
import app.face.FaceDetector;

public final class PeerTask implements Runnable {
    // 0 releases and removes the processor for the key, otherwise a new one is created
    public final int mode;
    public final BeautyRenderer owner;
    public final String peerKey;

    public PeerTask(BeautyRenderer owner, String str) {
        this.mode = 1;
        this.owner = owner;
        this.peerKey = str;
    }

    private final void removeEntry() {
        BeautyRenderer owner = this.owner;
        String peerKey = this.peerKey;
        // Holding the map's lock makes lookup, release and removal one step for other code that
        // syncs on processors; an absent key does nothing.
        synchronized (owner.processors) {
            SpriteSequenceLoader entry = owner.processors.get(peerKey);
            if (entry != null) {
                entry.requestRelease();
                owner.processors.remove(peerKey);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                removeEntry();
                return;
            default:
                BeautyRenderer owner = this.owner;
                String peerKey = this.peerKey;
                SharedEngine engine = EngineHolder.engine;
                FaceDetector faceDetector = owner.faceTracker;
                SpriteSequenceLoader entry;
                // The loader is built while holding the shared engine's monitor, so construction
                // is serialised with any other code locking that engine.
                synchronized (engine) {
                    entry = new SpriteSequenceLoader(peerKey, faceDetector);
                }
                owner.addProcessor(peerKey, entry);
                return;
        }
    }

    public PeerTask(BeautyRenderer owner, String str, String str2) {
        this.mode = 0;
        this.owner = owner;
        this.peerKey = str;
    }
}
