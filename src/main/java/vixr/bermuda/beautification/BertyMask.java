package vixr.bermuda.beautification;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.face.FaceResult;
import app.face.FaceResultImpl;
import app.render.TextureFramebuffer;
import render.gl.ShaderProgram;

/**
 * Draws the makeup regions of the face into a mask texture, one region per channel: red the lips,
 * green the cheeks (soft discs), blue the brows and alpha the eyelids. The region outlines come
 * from the face points; with a warp map they move with the warped face.
 */
public final class BertyMask {
    public static final int CHANNEL_LIPS = 0;
    public static final int CHANNEL_CHEEKS = 1;
    public static final int CHANNEL_BROWS = 2;
    public static final int CHANNEL_EYES = 3;

    // Region outlines by face point.
    static final int[] LIPS_OUTER = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59};
    static final int[] LIPS_INNER = {60, 61, 62, 63, 64, 65, 66, 67};
    static final int[] BROW_LEFT = {17, 18, 19, 20, 21};
    static final int[] BROW_RIGHT = {22, 23, 24, 25, 26};
    static final int[] LID_LEFT = {36, 37, 38, 39};
    static final int[] LID_RIGHT = {42, 43, 44, 45};
    // a cheek sits between a jaw point and a nostril
    static final int[] CHEEKS = {3, 31, 13, 35};

    private static final int SEGMENTS = 16;

    private static final String VERTEX_SHADER =
            "attribute vec3 in_pos;\n"
            + "varying float value;\n"
            + BertyGl.WARP_DECODE
            + "void main() {\n"
            + "  vec2 p = in_pos.xy + warpAt(in_pos.xy);\n"
            + "  gl_Position = vec4(p * 2.0 - 1.0, 0.0, 1.0);\n"
            + "  value = in_pos.z;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying float value;\n"
            + "void main() {\n"
            + "  gl_FragColor = vec4(value);\n"
            + "}\n";

    private static volatile boolean sChecked = false;
    private static volatile boolean sValid = false;

    private ShaderProgram program;
    private TextureFramebuffer output;
    private final FloatBuffer vertices = ByteBuffer.allocateDirect(3 * 4 * 64).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float[] bounds = new float[4];
    private boolean boundsValid = false;

    /** Checks once that every region refers to face points that exist. */
    public static boolean checkDefinition() {
        if (!sChecked) {
            synchronized (BertyMask.class) {
                if (!sChecked) {
                    boolean valid = true;
                    for (int[] region : new int[][]{LIPS_OUTER, LIPS_INNER, BROW_LEFT, BROW_RIGHT, LID_LEFT, LID_RIGHT, CHEEKS}) {
                        for (int index : region) {
                            valid &= index >= 0 && index < FaceResult.POINT_COUNT;
                        }
                    }
                    sValid = valid;
                    sChecked = true;
                }
            }
        }
        return sValid;
    }

    public static boolean definitionChecked() {
        return sChecked;
    }

    /**
     * Returns the mask texture, or 0 without a face. With scissor set only the face's bounds are
     * cleared and drawn.
     */
    public int apply(FaceMeshSource source, int warpMap, float offsetXPx, float offsetYPx, int width, int height, boolean scissor) {
        FaceResultImpl.Mesh mesh = source.mesh();
        this.boundsValid = false;
        if (mesh == null || width <= 0 || height <= 0 || !checkDefinition()) {
            return 0;
        }
        float[] uv = BertyGl.uv(mesh);
        float distance = BertyGl.pupilDistance(mesh) / mesh.frameWidth;
        computeBounds(uv, distance, width, height, offsetXPx, offsetYPx);
        if (this.program == null) {
            this.program = BertyGl.program(VERTEX_SHADER, FRAGMENT_SHADER, new String[]{"warp_map", "warp_range", "warp_on"}, new String[]{"in_pos"});
        }
        this.output = BertyGl.target(this.output, width, height);
        this.output.bind();
        if (!scissor || !BertyGlState.clearAndScissor(this.bounds, 2, width, height)) {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        this.program.use();
        BertyGl.bindWarp(this.program, 0, warpMap, offsetXPx, offsetYPx, width, height);

        channel(CHANNEL_LIPS);
        polygon(uv, LIPS_OUTER, 1.0f);
        polygon(uv, LIPS_INNER, 0.0f);
        channel(CHANNEL_CHEEKS);
        for (int i = 0; i < CHEEKS.length; i += 2) {
            float cx = (uv[CHEEKS[i] * 2] + uv[CHEEKS[i + 1] * 2]) * 0.5f;
            float cy = (uv[CHEEKS[i] * 2 + 1] + uv[CHEEKS[i + 1] * 2 + 1]) * 0.5f;
            disc(cx, cy, distance * 0.45f, distance * 0.45f * width / height);
        }
        channel(CHANNEL_BROWS);
        band(uv, BROW_LEFT, distance * 0.10f, distance * 0.05f, width, height);
        band(uv, BROW_RIGHT, distance * 0.10f, distance * 0.05f, width, height);
        channel(CHANNEL_EYES);
        band(uv, LID_LEFT, distance * 0.22f, 0.0f, width, height);
        band(uv, LID_RIGHT, distance * 0.22f, 0.0f, width, height);

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        this.output.unbind();
        BertyGl.bindTexture(0, 0);
        return this.output.texture;
    }

    /** The drawn area in pixels as left, bottom, right, top, when there is one. */
    public boolean movedBounds(float[] out) {
        if (!this.boundsValid) {
            return false;
        }
        System.arraycopy(this.bounds, 0, out, 0, 4);
        return true;
    }

    public void skip() {
        this.boundsValid = false;
    }

    public void dispose() {
        skip();
        if (this.program != null) {
            this.program.release();
            this.program = null;
        }
        if (this.output != null) {
            this.output.release();
            this.output = null;
        }
    }

    private void computeBounds(float[] uv, float distance, int width, int height, float offsetXPx, float offsetYPx) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < FaceResult.POINT_COUNT; i++) {
            minX = Math.min(minX, uv[i * 2]);
            maxX = Math.max(maxX, uv[i * 2]);
            minY = Math.min(minY, uv[i * 2 + 1]);
            maxY = Math.max(maxY, uv[i * 2 + 1]);
        }
        // room for the brow band and the warp
        float marginY = distance * 0.5f;
        this.bounds[0] = minX * width - offsetXPx;
        this.bounds[1] = (minY - marginY) * height - offsetYPx;
        this.bounds[2] = maxX * width + offsetXPx;
        this.bounds[3] = maxY * height + offsetYPx;
        this.boundsValid = true;
    }

    private static void channel(int index) {
        GLES20.glColorMask(index == 0, index == 1, index == 2, index == 3);
    }

    /** A filled outline, as a fan around its centre. */
    private void polygon(float[] uv, int[] outline, float value) {
        this.vertices.clear();
        float cx = 0.0f;
        float cy = 0.0f;
        for (int index : outline) {
            cx += uv[index * 2];
            cy += uv[index * 2 + 1];
        }
        this.vertices.put(cx / outline.length).put(cy / outline.length).put(value);
        for (int i = 0; i <= outline.length; i++) {
            int index = outline[i % outline.length];
            this.vertices.put(uv[index * 2]).put(uv[index * 2 + 1]).put(value);
        }
        draw(GLES20.GL_TRIANGLE_FAN, outline.length + 2);
    }

    /** A disc fading from 1 in the centre to 0 at its rim. */
    private void disc(float cx, float cy, float radiusX, float radiusY) {
        this.vertices.clear();
        this.vertices.put(cx).put(cy).put(1.0f);
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = 2.0 * Math.PI * i / SEGMENTS;
            this.vertices.put(cx + (float) Math.cos(angle) * radiusX).put(cy + (float) Math.sin(angle) * radiusY).put(0.0f);
        }
        draw(GLES20.GL_TRIANGLE_FAN, SEGMENTS + 2);
    }

    /** A strip along the points, from above (up) to below (down) them. */
    private void band(float[] uv, int[] line, float up, float down, int width, int height) {
        this.vertices.clear();
        float aspect = (float) width / height;
        for (int index : line) {
            float x = uv[index * 2];
            float y = uv[index * 2 + 1];
            // "up" in the frame is towards smaller y
            this.vertices.put(x).put(y - up * aspect).put(1.0f);
            this.vertices.put(x).put(y + down * aspect).put(1.0f);
        }
        draw(GLES20.GL_TRIANGLE_STRIP, line.length * 2);
    }

    private void draw(int mode, int count) {
        int position = this.program.inPosLocation;
        this.vertices.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, this.vertices);
        GLES20.glDrawArrays(mode, 0, count);
        GLES20.glDisableVertexAttribArray(position);
    }
}
