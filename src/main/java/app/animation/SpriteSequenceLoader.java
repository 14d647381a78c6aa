/*
 * Loads an animated overlay described by a frame manifest, decodes its bitmaps from either
 * per-frame PNG files or a zip archive, and draws them on each render call. The constructor
 * registers a status object with the detector. It then either enqueues the path on the shared GL
 * request queue, whose completion callback posts a task, or posts that task at once when the path
 * is already queued. Loading moves state from 1 to 2, then to 3 on success or back to 1 on
 * failure. The first render in state 3 prepares the frames and moves to 5, and release tears
 * everything down once.
 */
package app.animation;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import app.bridge.AppContainer;

import app.face.FaceDetector;
import app.face.FaceResultImpl;
import app.face.ResourceState;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import manifest.FrameManifest;

import tasks.BitmapRecycleTask;
import queue.RequestQueue;

import render.gl.GlRequestHolder;
import render.gl.IntStringConsumer;

import text.Concat;

import render.FrameTransform;

import vixr.bermuda.MyApplication;

public final class SpriteSequenceLoader implements IntStringConsumer {
    public final Context context;
    public final AssetManager assets;
    public String path;
    /**
     * AnimationFrame objects built by parseDescriptor in manifest order; the decode steps fill
     * them with bitmaps and drop any left empty.
     */
    public final ArrayList frames;
    public FaceDetector listener;
    /**
     * Registered with the listener while one is attached; set to null on release.
     */
    public ResourceState loadStatus;
    /**
     * Set once by release; after that loadFrames, accept, requestRelease, renderTo and
     * prepareFrames do nothing.
     */
    public boolean released;
    // 1 idle, 2 loading, 3 decoded, 5 ready to render
    public int state;
    public boolean paused;

    public String rootPath;
    public String altPath;
    /**
     * Chooses between the AssetManager and the file system for every open and list call; the
     * constructor leaves it false.
     */
    public boolean useAssets;
    /**
     * Set instead of releasing when requestRelease arrives while a load is in progress (state 2).
     */
    public boolean deferredRelease;

    public SpriteSequenceLoader(String path, FaceDetector status) {
        released = false;
        state = 1;
        paused = false;
        listener = null;
        this.path = path;
        // Starts at zero values; this is the object added to and later removed from the detector.
        loadStatus = new ResourceState(0, 0.0f, null);
        frames = new ArrayList();
        context = MyApplication.getAppContext();
        // Here released is false and listener is null, so a non-null status is simply registered
        // with loadStatus.
        synchronized (this) {
            if (!released && listener != status) {
                if (listener != null) {
                    listener.removeListener(loadStatus);
                }
                listener = status;
                if (status != null) {
                    status.addListener(loadStatus);
                }
            }
        }
        deferredRelease = false;
        useAssets = false;
        rootPath = null;
        altPath = null;
        assets = context.getAssets();
        RequestQueue queue = GlRequestHolder.queue;
        // A path not yet queued is enqueued with this object as its progress consumer; accept
        // posts the task once progress reaches 100.
        if (!queue.isQueued(path)) {
            queue.enqueue(path, this);
        } else {
            // Path already queued: start the detector's load if it is a FaceResultImpl and post
            // the same task immediately instead of waiting for a callback.
            if (status instanceof FaceResultImpl) {
                ((FaceResultImpl) status).startLoad();
            }
            AppContainer.instance.post(new BitmapRecycleTask(this, 7), null);
        }
    }

    /**
     * Only a progress of exactly 100 on a live loader posts the task; lower values and the name
     * are ignored.
     */
    @Override
    public final void accept(int progress, String name) {
        synchronized (this) {
            if (!released && progress == 100) {
                AppContainer.instance.post(new BitmapRecycleTask(this, 7), null);
            }
        }
    }

    /**
     * Releases at once unless a load is running. In state 2 it only records the request in
     * deferredRelease, because loadFrames fills frames outside the monitor.
     */
    public final synchronized void requestRelease() {
        if (!released) {
            if (state == 2) {
                deferredRelease = true;
            } else {
                release();
            }
        }
    }

    /**
     * Idempotent through the released flag. Unregisters loadStatus, releases every frame and
     * empties the list; path and loadStatus become null.
     */
    public final synchronized void release() {
        if (!released) {
            released = true;
            path = null;
            if (listener != null) {
                listener.removeListener(loadStatus);
                listener = null;
            }
            loadStatus = null;
            Iterator it = frames.iterator();
            while (it.hasNext()) {
                AnimationFrame frame = (AnimationFrame) it.next();
                frame.release();
            }
            frames.clear();
        }
    }

    /**
     * Runs one load attempt. The check-and-set of state happens under the monitor, so only a
     * caller that sees state 1 proceeds, while the file and asset work runs outside it. Every exit
     * goes through endLoad, so state ends at 3 with frames or at 1 with an empty list.
     */
    public final void loadFrames(String descriptorPath, String assetPath) {
        synchronized (this) {
            if (released) {
                return;
            }
            if (state != 1) {
                return;
            }
            state = 2;
        }
        // Without a descriptor there is nothing to build frames from.
        if (descriptorPath == null) {
            endLoad(false);
            return;
        }
        if (!parseDescriptor(descriptorPath)) {
            endLoad(false);
            return;
        }
        try {
            // A directory with entries is read as per-frame PNGs. File.list returns null for a
            // plain file and AssetManager.list returns an empty array, so anything else is opened
            // as a zip archive.
            String[] names = useAssets ? assets.list(assetPath) : new File(assetPath).list();
            if (names != null && names.length != 0) {
                if (!decodeFrames(assetPath)) {
                    endLoad(false);
                    return;
                }
            } else {
                // Try-with-resources closes both the zip and the underlying stream on every path,
                // including the early failure return.
                try (InputStream stream = useAssets ? assets.open(assetPath) : new FileInputStream(assetPath);
                     ZipInputStream zip = new ZipInputStream(stream)) {
                    if (!readZipEntries(zip)) {
                        endLoad(false);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    endLoad(false);
                    return;
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            endLoad(false);
            return;
        }
        endLoad(true);
    }

    /**
     * On failure, frees any partly decoded bitmaps so a retry from state 1 does not stack frames
     * onto leftovers from parseDescriptor.
     */
    private synchronized void endLoad(boolean ok) {
        if (!ok) {
            for (Iterator<AnimationFrame> it = frames.iterator(); it.hasNext(); ) {
                AnimationFrame f = it.next();
                f.release();
            }
            frames.clear();
        }
        state = ok ? 3 : 1;
    }

    /**
     * Opens one PNG per frame index and appends each decoded bitmap to its frame. For example,
     * assetPath fx, frame eye and n 3 give fx/eye/eye_0003.png. Returns true when at least one
     * frame keeps a bitmap.
     */
    public final boolean decodeFrames(String assetPath) {
        AssetManager src = this.assets;

        ArrayList frames = this.frames;
        int sz = frames.size();

        for (int i = 0; i < sz; i++) {
            AnimationFrame frame = (AnimationFrame) frames.get(i);
            String frameName = frame.name;
            int frameCount = frame.config.frameCount;
            for (int n = 0; n < frameCount; n++) {
                // Locale.US keeps the zero-padded digits ASCII whatever the device locale is.
                String singlePath = String.format(Locale.US, "%s/%s/%s_%04d.png", assetPath, frameName, frameName, n);
                InputStream stream;
                try {
                    if (useAssets) {
                        stream = src.open(singlePath);
                    } else {
                        File singleFile = new File(singlePath);
                        stream = new FileInputStream(singleFile);
                    }
                } catch (Exception ex) {
                    // A missing numbered file is skipped, except for single-image frames, which
                    // fall back to a path built from assetPath and the frame name.
                    if (frameCount != 1) {
                        continue;
                    }
                    Locale locale = Locale.US;
                    String fallbackPath = Concat.of(assetPath, "/", frameName);
                    try {
                        if (useAssets) {
                            stream = src.open(fallbackPath);
                        } else {
                            File fallbackFile = new File(fallbackPath);
                            // On the file system, a directory or a missing path is skipped rather
                            // than opened.
                            if (!fallbackFile.isFile()) {
                                continue;
                            }
                            stream = new FileInputStream(fallbackFile);
                        }
                    } catch (Exception ex2) {
                        continue;
                    }
                }
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (OutOfMemoryError oom) {
                    try {
                        oom.printStackTrace();
                        stream.close();
                        for (Iterator<AnimationFrame> it = frames.iterator(); it.hasNext(); ) {
                            AnimationFrame f = it.next();
                            f.release();
                        }
                        frames.clear();
                        return false;
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                        continue;
                    }
                } catch (Exception ex4) {
                    ex4.printStackTrace();
                    bitmap = null;
                }
                try {
                    stream.close();
                    if (bitmap == null) {
                        continue;
                    }
                } catch (Exception ex5) {
                    ex5.printStackTrace();
                    continue;
                }
                frame.addBitmap(bitmap);
            }
        }

        // drop frames that ended up without any bitmap
        for (Iterator<AnimationFrame> it2 = frames.iterator(); it2.hasNext(); ) {
            AnimationFrame f2 = (AnimationFrame) it2.next();
            int bitmapCount;
            // Reads the bitmap count under the frame's own lock; a frame already released counts
            // as empty.
            synchronized (f2) {
                if (f2.released) {
                    bitmapCount = 0;
                } else {
                    bitmapCount = f2.bitmaps.size();
                }
            }
            if (bitmapCount == 0) {
                f2.release();
                it2.remove();
            }
        }
        return frames.size() != 0;
    }

    /**
     * Advances each frame and displays it once ready, and state becomes 5 only if all succeed. A
     * frame that is released, not ready or throws leaves state at 3 with an empty list, so later
     * renders find no frames and draw nothing.
     */
    public final void prepareFrames() {
        if (!released && frames.size() != 0) {
            ArrayList frames = this.frames;
            int sz = frames.size();
            for (int i = 0; i < sz; i++) {
                AnimationFrame frame = (AnimationFrame) frames.get(i);
                synchronized (frame) {
                    if (!frame.released) {
                        try {
                            frame.advance();
                            if (frame.isReady()) {
                                frame.display();
                                continue;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // any frame that could not be prepared discards all frames
                for (Iterator<AnimationFrame> it = this.frames.iterator(); it.hasNext(); ) {
                    AnimationFrame f = it.next();
                    f.release();
                }
                this.frames.clear();
                return;
            }
            state = 5;
        }
    }

    /**
     * Drops the detector registration if release never ran before collection.
     */
    @Override
    public final void finalize() throws Throwable {
        try {
            if (listener != null) {
                listener.removeListener(loadStatus);
                listener = null;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Streams the archive once. Each file entry goes to every frame whose name appears in the
     * entry path followed by a slash, or ends it; for example, pack/eye/eye_0001.png matches frame
     * eye. The first match decodes from the stream, and later matches get a mutable copy so no two
     * frames share one bitmap.
     */
    public final boolean readZipEntries(ZipInputStream zip) {
        ArrayList frames = this.frames;
        Bitmap bitmap;
        try {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Directory entries hold no image data.
                if (entry.isDirectory()) {
                    zip.closeEntry();
                    continue;
                }
                bitmap = null;
                int sz = frames.size();
                for (int i = 0; i < sz; i++) {
                    AnimationFrame frame = (AnimationFrame) frames.get(i);
                    String entryName = frame.name;
                    String zipEntryName = entry.getName();
                    boolean matched = false;
                    if (entry.getName().contains(frame.name + "/")) {
                        matched = true;
                    }
                    if (matched || entry.getName().endsWith(frame.name)) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeStream(zip);
                            if (bitmap == null) {
                                String badEntryName = entry.getName();
                                continue;
                            }
                        } else {
                            Bitmap.Config config = bitmap.getConfig();
                            bitmap = bitmap.copy(config, true);
                        }
                        frame.addBitmap(bitmap);
                    }
                }
                if (bitmap == null) {
                    String failedEntry = entry.getName();
                }
                zip.closeEntry();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            for (Iterator<AnimationFrame> it = frames.iterator(); it.hasNext(); ) {
                AnimationFrame f = it.next();
                f.release();
            }
            frames.clear();
            return false;
        }

        // drop frames that ended up without any bitmap
        for (Iterator<AnimationFrame> it2 = frames.iterator(); it2.hasNext(); ) {
            AnimationFrame f2 = (AnimationFrame) it2.next();
            int bitmapCount;
            synchronized (f2) {
                if (f2.released) {
                    bitmapCount = 0;
                } else {
                    bitmapCount = f2.bitmaps.size();
                }
            }
            if (bitmapCount == 0) {
                f2.release();
                it2.remove();
            }
        }
        return frames.size() != 0;
    }

    /**
     * Stops drawing in renderTo without freeing frames; resume undoes it.
     */
    public final synchronized void pause() {
        paused = true;
    }

    /**
     * Called on each draw, and the first call after a successful load prepares the frames. It
     * draws only in state 5 while not paused. A single elapsedRealtime reading is shared by all
     * frames, so they animate on the same clock.
     */
    public final void renderTo(FrameTransform transform, boolean mirrored) {
        synchronized (this) {
            if (!released) {
                if (state == 3) {
                    prepareFrames();
                }
                if (state != 5) {
                    return;
                }
                if (paused) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();

                ArrayList frames = this.frames;
                int sz = frames.size();
                for (int i = 0; i < sz; i++) {
                    AnimationFrame frame = (AnimationFrame) frames.get(i);
                    frame.render(transform, mirrored, now);
                }
            }
        }
    }

    public final synchronized void resume() {
        paused = false;
    }

    /**
     * Builds one frame object per manifest item and appends it to frames. Returns false for a
     * manifest that fails to parse or yields no items.
     */
    public final synchronized boolean parseDescriptor(String configPath) {
        FrameManifest config = FrameManifest.parse(configPath);
        if (config == null) {
            return false;
        }

        ArrayList src = (ArrayList) config.items;
        int sz = src.size();
        for (int i = 0; i < sz; i++) {
            EffectConfig item = (EffectConfig) src.get(i);
            AnimationFrame frame;
            // Items with skin data, or with type FACE_SKIN_EX in any letter case, become
            // FaceSkinFrame; otherwise the sprite flag picks PackedFrame over FaceStickerRenderer.
            if (item.skinData == null) {
                String type = item.type;
                if (type == null || !type.equalsIgnoreCase("FACE_SKIN_EX")) {
                    boolean sprite = item.sprite;
                    if (sprite) {
                        frame = new PackedFrame(this, item);
                    } else {
                        frame = new FaceStickerRenderer(this, item);
                    }
                } else {
                    frame = new FaceSkinFrame(this, item);
                }
            } else {
                frame = new FaceSkinFrame(this, item);
            }
            frames.add(frame);
        }
        return frames.size() != 0;
    }
}
