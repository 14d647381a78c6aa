package vixr.bermuda.beautification;

import android.opengl.GLES20;

import java.util.Map;

import app.face.FaceResult;
import app.face.FaceResultImpl;
import app.render.TextureFramebuffer;
import render.gl.ShaderProgram;

/**
 * The morph pass. Every face point moves by the sum of the basis slots the config weights,
 * scaled by the pupil distance. The displacement of the whole image is spread from the points
 * with a Gaussian falloff into a quarter-size map (finalMapTextureId), which the later passes
 * read to follow the warped face, and the image is resampled through it.
 */
public final class BertyWarp {
    private static final int MAP_DIVISOR = 4;

    private static final String MAP_SHADER =
            "precision highp float;\n"
            + "varying vec2 tc;\n"
            + "uniform vec2 points[" + FaceResult.POINT_COUNT + "];\n"
            + "uniform vec2 offsets[" + FaceResult.POINT_COUNT + "];\n"
            + "uniform float sigma2;\n"
            + "uniform vec2 aspect;\n"
            + "uniform vec2 range;\n"
            + "void main() {\n"
            + "  vec2 sum = vec2(0.0);\n"
            + "  float weight = 0.0;\n"
            + "  for (int i = 0; i < " + FaceResult.POINT_COUNT + "; i++) {\n"
            + "    vec2 d = (tc - points[i]) * aspect;\n"
            + "    float g = exp(-dot(d, d) / sigma2);\n"
            + "    sum += g * offsets[i];\n"
            + "    weight += g;\n"
            + "  }\n"
            + "  vec2 offset = sum / max(weight, 1.0);\n"
            + "  gl_FragColor = vec4(clamp(offset / range * 0.5 + 0.5, 0.0, 1.0), 0.0, 1.0);\n"
            + "}\n";

    private static final String WARP_SHADER =
            "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform sampler2D src;\n"
            + BertyGl.WARP_DECODE
            + "void main() {\n"
            + "  gl_FragColor = texture2D(src, tc - warpAt(tc));\n"
            + "}\n";

    private ShaderProgram mapProgram;
    private ShaderProgram warpProgram;
    private TextureFramebuffer map;
    private TextureFramebuffer output;
    private boolean mapValid = false;
    private float maxOffsetX = 0.0f;
    private float maxOffsetY = 0.0f;

    /** Returns the warped texture, or the input when there is nothing to move. */
    public int apply(int texture, int width, int height, FaceMeshSource source, BertyConfig config) {
        FaceResultImpl.Mesh mesh = source.mesh();
        if (mesh == null || config == null || config.basis == null || width <= 0 || height <= 0) {
            skip();
            return texture;
        }
        float distance = BertyGl.pupilDistance(mesh);
        float[] offsets = new float[FaceResult.POINT_COUNT * 2];
        float maxX = 0.0f;
        float maxY = 0.0f;
        for (Map.Entry<String, Float> entry : config.morph.entrySet()) {
            float[] basis = config.basis.slots.get(entry.getKey());
            if (basis == null) {
                continue;
            }
            float weight = entry.getValue();
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] += basis[i] * weight * distance;
            }
        }
        for (int i = 0; i < FaceResult.POINT_COUNT; i++) {
            // pixels to texture coordinates
            offsets[i * 2] /= mesh.frameWidth;
            offsets[i * 2 + 1] /= mesh.frameHeight;
            maxX = Math.max(maxX, Math.abs(offsets[i * 2]));
            maxY = Math.max(maxY, Math.abs(offsets[i * 2 + 1]));
        }
        if (maxX == 0.0f && maxY == 0.0f) {
            skip();
            return texture;
        }
        if (this.mapProgram == null) {
            this.mapProgram = BertyGl.quadProgram(MAP_SHADER, "points", "offsets", "sigma2", "aspect", "range");
            this.warpProgram = BertyGl.quadProgram(WARP_SHADER, "src", "warp_map", "warp_range", "warp_on");
        }
        float[] uv = BertyGl.uv(mesh);
        float aspect = (float) width / height;
        float sigma = 0.12f * distance / mesh.frameWidth * aspect;
        this.map = BertyGl.target(this.map, Math.max(1, width / MAP_DIVISOR), Math.max(1, height / MAP_DIVISOR));
        this.map.bind();
        this.mapProgram.use();
        GLES20.glUniform2fv(this.mapProgram.getUniformLocation("points"), FaceResult.POINT_COUNT, uv, 0);
        GLES20.glUniform2fv(this.mapProgram.getUniformLocation("offsets"), FaceResult.POINT_COUNT, offsets, 0);
        GLES20.glUniform1f(this.mapProgram.getUniformLocation("sigma2"), sigma * sigma);
        GLES20.glUniform2f(this.mapProgram.getUniformLocation("aspect"), aspect, 1.0f);
        GLES20.glUniform2f(this.mapProgram.getUniformLocation("range"), Math.max(maxX, 1e-6f), Math.max(maxY, 1e-6f));
        BertyGl.drawQuad(this.mapProgram);
        this.map.unbind();
        this.maxOffsetX = maxX * width;
        this.maxOffsetY = maxY * height;
        this.mapValid = true;

        this.output = BertyGl.target(this.output, width, height);
        this.output.bind();
        this.warpProgram.use();
        BertyGl.bindTexture(0, texture);
        GLES20.glUniform1i(this.warpProgram.getUniformLocation("src"), 0);
        BertyGl.bindWarp(this.warpProgram, 1, this.map.texture, this.maxOffsetX, this.maxOffsetY, width, height);
        BertyGl.drawQuad(this.warpProgram);
        this.output.unbind();
        BertyGl.bindTexture(1, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return this.output.texture;
    }

    /** The displacement map of the last warp this frame, or 0 without one. */
    public int finalMapTextureId() {
        return this.mapValid && this.map != null ? this.map.texture : 0;
    }

    /** The largest displacement of the last warp, in pixels: x into out[0], y into out[1]. */
    public void maxOffsetPx(float[] out) {
        out[0] = this.maxOffsetX;
        out[1] = this.maxOffsetY;
    }

    /** Nothing is warped this frame; the resources are kept for the next one. */
    public void skip() {
        this.mapValid = false;
        this.maxOffsetX = 0.0f;
        this.maxOffsetY = 0.0f;
    }

    public void dispose() {
        skip();
        if (this.mapProgram != null) {
            this.mapProgram.release();
            this.warpProgram.release();
            this.mapProgram = null;
            this.warpProgram = null;
        }
        if (this.map != null) {
            this.map.release();
            this.map = null;
        }
        if (this.output != null) {
            this.output.release();
            this.output = null;
        }
    }
}
