package vixr.bermuda.beautification;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.face.FaceResultImpl;
import app.render.TextureFramebuffer;
import render.gl.ShaderProgram;

/**
 * The softlight pass: the softlight layer, laid into the face frame (and moved with the warp), is
 * blended over the face with the soft-light blend at the configured strength. Without the layer a
 * soft highlight centred on the nose stands in. The face edge fades out smoothly.
 */
public final class BertySoftlight {
    private static final String SHADER =
            "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform sampler2D src;\n"
            + "uniform sampler2D layer;\n"
            + "uniform float has_layer;\n"
            + "uniform float strength;\n"
            + "uniform vec2 origin;\n"
            + "uniform vec2 inverse_row0;\n"
            + "uniform vec2 inverse_row1;\n"
            + BertyGl.WARP_DECODE
            + "vec3 softLight(vec3 base, vec3 blend) {\n"
            + "  return mix(2.0 * base * blend + base * base * (1.0 - 2.0 * blend),\n"
            + "             sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend), step(0.5, blend));\n"
            + "}\n"
            + "void main() {\n"
            + "  vec4 base = texture2D(src, tc);\n"
            + "  vec2 p = tc - warpAt(tc) - origin;\n"
            + "  vec2 f = vec2(dot(inverse_row0, p), dot(inverse_row1, p));\n"
            + "  float edge = 1.0 - smoothstep(0.7, 1.0, length(f));\n"
            + "  vec3 light = has_layer > 0.5 ? texture2D(layer, f * 0.5 + 0.5).rgb : vec3(0.5 + 0.25 * exp(-dot(f, f) * 3.0));\n"
            + "  gl_FragColor = vec4(mix(base.rgb, softLight(base.rgb, light), strength * edge), base.a);\n"
            + "}\n";

    private ShaderProgram program;
    private TextureFramebuffer output;
    private int layerTexture = 0;

    public int apply(int texture, int width, int height, FaceMeshSource source, BertyConfig config, int warpMap, float offsetXPx, float offsetYPx) {
        FaceResultImpl.Mesh mesh = source.mesh();
        if (mesh == null || config == null || !config.hasSoftlight() || width <= 0 || height <= 0) {
            return texture;
        }
        if (this.program == null) {
            this.program = BertyGl.quadProgram(SHADER, "src", "layer", "has_layer", "strength", "origin", "inverse_row0",
                    "inverse_row1", "warp_map", "warp_range", "warp_on");
        }
        if (this.layerTexture == 0) {
            Bitmap layer = BertySoftlightLayer.get();
            if (layer != null && !layer.isRecycled()) {
                this.layerTexture = BertyGl.upload(layer);
            }
        }
        float[] frame = BertyGl.faceFrame(BertyGl.uv(mesh));
        this.output = BertyGl.target(this.output, width, height);
        this.output.bind();
        this.program.use();
        BertyGl.bindTexture(0, texture);
        GLES20.glUniform1i(this.program.getUniformLocation("src"), 0);
        BertyGl.bindTexture(1, this.layerTexture);
        GLES20.glUniform1i(this.program.getUniformLocation("layer"), 1);
        GLES20.glUniform1f(this.program.getUniformLocation("has_layer"), this.layerTexture != 0 ? 1.0f : 0.0f);
        GLES20.glUniform1f(this.program.getUniformLocation("strength"), config.softlight);
        GLES20.glUniform2f(this.program.getUniformLocation("origin"), frame[0], frame[1]);
        // The face axes are the columns of a 2x2 matrix; its inverse takes points into the face frame.
        float determinant = frame[2] * frame[5] - frame[4] * frame[3];
        if (Math.abs(determinant) < 1e-9f) {
            this.output.unbind();
            return texture;
        }
        GLES20.glUniform2f(this.program.getUniformLocation("inverse_row0"), frame[5] / determinant, -frame[4] / determinant);
        GLES20.glUniform2f(this.program.getUniformLocation("inverse_row1"), -frame[3] / determinant, frame[2] / determinant);
        BertyGl.bindWarp(this.program, 2, warpMap, offsetXPx, offsetYPx, width, height);
        BertyGl.drawQuad(this.program);
        this.output.unbind();
        BertyGl.bindTexture(2, 0);
        BertyGl.bindTexture(1, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return this.output.texture;
    }

    public void skip() {
    }

    public void dispose() {
        if (this.program != null) {
            this.program.release();
            this.program = null;
        }
        if (this.output != null) {
            this.output.release();
            this.output = null;
        }
        BertyGl.deleteTexture(this.layerTexture);
        this.layerTexture = 0;
    }
}
