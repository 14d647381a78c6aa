package vixr.bermuda.beautification;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import app.bridge.GlUtil;
import app.face.FaceResult;
import app.face.FaceResultImpl;
import app.render.TextureFramebuffer;
import render.gl.ShaderProgram;

/**
 * Shared pieces of the face-effect passes: the full-screen quad, program building, texture
 * upload, and face geometry in texture coordinates. Texture coordinates of the camera texture are
 * frame pixels divided by the frame size (x right, y down the frame), as FrameRenderer draws it.
 */
final class BertyGl {
    /** Draws the quad over the target; tc runs 0..1 across it. */
    static final String QUAD_VERTEX_SHADER =
            "attribute vec2 in_pos;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(in_pos, 0.0, 1.0);\n"
            + "  tc = in_pos * 0.5 + 0.5;\n"
            + "}\n";

    static final FloatBuffer QUAD = GlUtil.createFloatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});

    // jaw ends, chin, brow tops, nose bridge and pupils
    static final int JAW_LEFT = 0;
    static final int JAW_RIGHT = 16;
    static final int CHIN = 8;
    static final int BROW_LEFT = 19;
    static final int BROW_RIGHT = 24;
    static final int NOSE = 30;
    static final int PUPIL_LEFT = 68;
    static final int PUPIL_RIGHT = 69;

    private BertyGl() {
    }

    static ShaderProgram program(String vertexShader, String fragmentShader, String[] uniforms, String[] attributes) {
        return new ShaderProgram(vertexShader, fragmentShader, uniforms, attributes);
    }

    static ShaderProgram quadProgram(String fragmentShader, String... uniforms) {
        return program(QUAD_VERTEX_SHADER, fragmentShader, uniforms, new String[]{"in_pos"});
    }

    static void drawQuad(ShaderProgram program) {
        int position = program.inPosLocation;
        QUAD.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    static void bindTexture(int unit, int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    }

    /** A linear, edge-clamped texture with the bitmap's pixels. */
    static int upload(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    static void deleteTexture(int texture) {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    static TextureFramebuffer target(TextureFramebuffer target, int width, int height) {
        TextureFramebuffer result = target != null ? target : new TextureFramebuffer(false);
        result.resize(width, height);
        return result;
    }

    /** The mesh points in texture coordinates. */
    static float[] uv(FaceResultImpl.Mesh mesh) {
        float[] uv = new float[FaceResult.POINT_COUNT * 2];
        for (int i = 0; i < FaceResult.POINT_COUNT; i++) {
            uv[i * 2] = mesh.points[i * 2] / mesh.frameWidth;
            uv[i * 2 + 1] = mesh.points[i * 2 + 1] / mesh.frameHeight;
        }
        return uv;
    }

    /** Pupil distance in pixels. */
    static float pupilDistance(FaceResultImpl.Mesh mesh) {
        float dx = mesh.points[PUPIL_RIGHT * 2] - mesh.points[PUPIL_LEFT * 2];
        float dy = mesh.points[PUPIL_RIGHT * 2 + 1] - mesh.points[PUPIL_LEFT * 2 + 1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The face frame in texture coordinates: origin (nose), x axis (half the jaw width) and y axis
     * (half the brow-to-chin height), as {ox, oy, xx, xy, yx, yy}.
     */
    static float[] faceFrame(float[] uv) {
        float ox = uv[NOSE * 2];
        float oy = uv[NOSE * 2 + 1];
        float xx = (uv[JAW_RIGHT * 2] - uv[JAW_LEFT * 2]) * 0.5f;
        float xy = (uv[JAW_RIGHT * 2 + 1] - uv[JAW_LEFT * 2 + 1]) * 0.5f;
        float browX = (uv[BROW_LEFT * 2] + uv[BROW_RIGHT * 2]) * 0.5f;
        float browY = (uv[BROW_LEFT * 2 + 1] + uv[BROW_RIGHT * 2 + 1]) * 0.5f;
        float yx = (uv[CHIN * 2] - browX) * 0.5f;
        float yy = (uv[CHIN * 2 + 1] - browY) * 0.5f;
        return new float[]{ox, oy, xx, xy, yx, yy};
    }

    /** GLSL that decodes the warp map: the displacement in texture coordinates at tc. */
    static final String WARP_DECODE =
            "uniform sampler2D warp_map;\n"
            + "uniform vec2 warp_range;\n"
            + "uniform float warp_on;\n"
            + "vec2 warpAt(vec2 p) {\n"
            + "  return warp_on * (texture2D(warp_map, p).rg * 2.0 - 1.0) * warp_range;\n"
            + "}\n";

    /** Sets the warp uniforms; a warp map of 0 turns the warp off. */
    static void bindWarp(ShaderProgram program, int unit, int warpMap, float offsetXPx, float offsetYPx, int width, int height) {
        bindTexture(unit, warpMap);
        GLES20.glUniform1i(program.getUniformLocation("warp_map"), unit);
        GLES20.glUniform2f(program.getUniformLocation("warp_range"), width > 0 ? offsetXPx / width : 0.0f, height > 0 ? offsetYPx / height : 0.0f);
        GLES20.glUniform1f(program.getUniformLocation("warp_on"), warpMap != 0 ? 1.0f : 0.0f);
    }
}
