package app.animation;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import app.bridge.GlUtil;
import render.FrameTransform;
import render.gl.ShaderProgram;

/**
 * One animated item of a sticker. Bitmaps are decoded on a worker (addBitmap); on the GL thread
 * advance() turns them into textures, isReady() tells whether that worked and display() builds
 * the program and buffers; after that render() draws the item each frame.
 */
public abstract class AnimationFrame {
    public static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texCoord = a_texCoord;\n"
            + "}\n";

    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 v_texCoord;\n"
            + "uniform sampler2D s_texture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(s_texture, v_texCoord);\n"
            + "}\n";

    public final SpriteSequenceLoader loader;
    public final EffectConfig config;
    public String name;
    public boolean released = false;
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public int[] textures = null;
    public ShaderProgram program = null;
    /** Milliseconds per frame. */
    public long frameDuration = 33L;
    public long frameStartTime = 0L;
    /** 1 draws always, 2 while a face is found; gesture triggers use higher numbers. */
    public int triggerType = 2;
    public float[] texCoords = {0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    public short[] drawOrder = {0, 1, 2, 0, 2, 3};
    public FloatBuffer vertexBuffer = null;
    public FloatBuffer texCoordBuffer = null;
    public ShortBuffer drawOrderBuffer = null;
    public int positionHandle = -1;
    public int texCoordHandle = -1;

    protected AnimationFrame(SpriteSequenceLoader loader, EffectConfig config) {
        this.loader = loader;
        this.config = config;
        this.name = config.name;
    }

    /** Keeps a decoded bitmap for the next advance(); after release it is recycled at once. */
    public synchronized void addBitmap(Bitmap bitmap) {
        if (this.released) {
            bitmap.recycle();
            return;
        }
        this.bitmaps.add(bitmap);
    }

    /** Told the first bitmap before it is uploaded, so subclasses can take its size. */
    public synchronized void setBitmap(Bitmap bitmap) {
    }

    /** Uploads the kept bitmaps as textures, once; the bitmaps are recycled afterwards. */
    public synchronized void advance() {
        if (this.released || this.textures != null || this.bitmaps.isEmpty()) {
            return;
        }
        setBitmap(this.bitmaps.get(0));
        int[] ids = new int[this.bitmaps.size()];
        GLES20.glGenTextures(ids.length, ids, 0);
        for (int i = 0; i < ids.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmaps.get(i), 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        for (Bitmap bitmap : this.bitmaps) {
            bitmap.recycle();
        }
        this.bitmaps.clear();
        this.textures = ids;
    }

    public synchronized boolean isReady() {
        return !this.released && this.textures != null && this.textures.length > 0;
    }

    /** Builds the program and the vertex, texture coordinate and index buffers, once. */
    public synchronized void display() {
        if (this.released || this.program != null) {
            return;
        }
        this.program = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER, new String[]{"s_texture"}, new String[]{"a_position", "a_texCoord"});
        this.positionHandle = this.program.getAttribLocation("a_position");
        this.texCoordHandle = this.program.getAttribLocation("a_texCoord");
        this.vertexBuffer = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer = GlUtil.createFloatBuffer(this.texCoords);
        ShortBuffer indices = ByteBuffer.allocateDirect(this.drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(this.drawOrder);
        indices.position(0);
        this.drawOrderBuffer = indices;
    }

    public final synchronized void render(FrameTransform transform, boolean mirrored, long now) {
        if (!this.released) {
            draw(transform, mirrored, now);
        }
    }

    public abstract void draw(FrameTransform transform, boolean mirror, long now);

    /** Safe to call more than once. GL objects are deleted here, so call it on the GL thread. */
    public synchronized void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        for (Bitmap bitmap : this.bitmaps) {
            bitmap.recycle();
        }
        this.bitmaps.clear();
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }
        if (this.program != null) {
            this.program.release();
            this.program = null;
        }
    }
}
