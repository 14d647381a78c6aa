package tasks;

import android.opengl.GLES20;
import android.os.Process;

import java.io.File;

import manifest.FrameManifest;
import app.bridge.PreferenceFactory;
import app.animation.SpriteSequenceLoader;
import app.face.FaceDetector;
import app.face.FaceResultImpl;
import app.render.BeautyRenderer;
import app.render.CreateSdpObserver;
import app.render.ReceiverPeer;
import app.render.SenderPeer;
import app.render.VideoFrameHolder;
import queue.RequestQueue;

/**
 * Small follow-up steps, by kind: 7 loads a sticker's frames once its resources are there, 13
 * loads the preference file in the background at start-up, 16
 * answers the offer a receiver peer has just applied, 17 caps the sender's bitrate once its offer
 * is applied, 18 deletes textures (GL thread), 19 raises the priority of the camera thread it runs
 * on, and 20, as a face source's frame listener, passes the frame the detector has finished to
 * the renderer.
 */
public final class BitmapRecycleTask implements Runnable {
    public final int kind;
    public final Object target;

    public BitmapRecycleTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                loadSticker((SpriteSequenceLoader) this.target);
                return;
            case 13:
                // Reads the preference file once off the main thread, so later reads find it loaded.
                if (this.target instanceof PreferenceFactory) {
                    ((PreferenceFactory) this.target).getPreferences();
                }
                return;
            case 16:
                ((ReceiverPeer) this.target).createAnswer();
                return;
            case 17: {
                SenderPeer peer = ((CreateSdpObserver) this.target).peer;
                peer.setMaxBitrate(peer.bitrateKbps);
                return;
            }
            case 18: {
                int[] textures = (int[]) this.target;
                GLES20.glDeleteTextures(textures.length, textures, 0);
                return;
            }
            case 19:
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                return;
            case 20:
                faceFrameDone((BeautyRenderer) this.target);
                return;
            default:
                return;
        }
    }

    /**
     * Bundled stickers are read from the assets, downloaded ones from their directory, or from
     * their archive while it is not unpacked. A release asked for during the load runs afterwards.
     */
    private static void loadSticker(SpriteSequenceLoader loader) {
        String name;
        synchronized (loader) {
            if (loader.released) {
                return;
            }
            name = loader.path;
        }
        if (name == null) {
            return;
        }
        String root;
        String source;
        if (RequestQueue.isBundled(name)) {
            loader.useAssets = true;
            root = RequestQueue.DIRECTORY + "/" + name;
            source = root;
        } else {
            File directory = RequestQueue.stickerDirectory(name);
            if (directory == null) {
                return;
            }
            loader.useAssets = false;
            root = directory.getPath();
            File archive = new File(directory.getParentFile(), name + ".zip");
            source = directory.isDirectory() || !archive.isFile() ? root : archive.getPath();
            loader.altPath = archive.getPath();
        }
        loader.rootPath = root;
        loader.loadFrames(root + "/" + FrameManifest.FILE_NAME, source);
        FaceDetector listener;
        synchronized (loader) {
            if (loader.deferredRelease) {
                loader.deferredRelease = false;
                loader.release();
                return;
            }
            listener = loader.listener;
        }
        if (listener instanceof FaceResultImpl) {
            ((FaceResultImpl) listener).finishLoad();
        }
    }

    /**
     * The frame the detector accepted becomes the next face frame to draw, and a render is asked
     * for.
     */
    private static void faceFrameDone(BeautyRenderer renderer) {
        synchronized (renderer.faceLock) {
            VideoFrameHolder frame = renderer.pendingFaceFrame;
            if (frame == null) {
                return;
            }
            renderer.pendingFaceFrame = null;
            renderer.faceReady = false;
            if (renderer.nextFaceFrame != null) {
                renderer.nextFaceFrame.dispose();
            }
            renderer.nextFaceFrame = frame;
        }
        renderer.host.requestRender();
    }
}
