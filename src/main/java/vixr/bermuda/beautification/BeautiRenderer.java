package vixr.bermuda.beautification;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.face.FaceResultImpl;
import app.render.TextureFramebuffer;
import render.gl.ShaderProgram;

/**
 * Skin beautification on the GPU: an edge-preserving blur (neighbours count less the more their
 * color differs) blended in where the skin is, a slight lift of the midtones and an unsharp
 * boost of edges. Mode 0 is off; with a tracked face (setHyprfaceInfo) the smoothing stays inside
 * the face and fades out around it.
 *
 * The four filter parameters are the blur step (in texture coordinates), the color distance at
 * which neighbours stop counting, the sharpening gain and the strength of the smoothing.
 */
public final class BeautiRenderer {
    private static final String SHADER =
            "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform sampler2D src;\n"
            + "uniform vec2 step_size;\n"
            + "uniform float sigma;\n"
            + "uniform float sharpen;\n"
            + "uniform float strength;\n"
            + "uniform vec4 face;\n"
            + "uniform float use_face;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(src, tc);\n"
            + "  vec3 sum = c.rgb;\n"
            + "  float total = 1.0;\n"
            + "  for (int x = -2; x <= 2; x++) {\n"
            + "    for (int y = -2; y <= 2; y++) {\n"
            + "      if (x == 0 && y == 0) continue;\n"
            + "      vec3 s = texture2D(src, tc + vec2(float(x), float(y)) * step_size).rgb;\n"
            + "      vec3 d = s - c.rgb;\n"
            + "      float w = exp(-dot(d, d) / (2.0 * sigma * sigma)) * exp(-float(x * x + y * y) / 8.0);\n"
            + "      sum += s * w;\n"
            + "      total += w;\n"
            + "    }\n"
            + "  }\n"
            + "  vec3 blurred = sum / total;\n"
            + "  float area = 1.0;\n"
            + "  if (use_face > 0.5) {\n"
            + "    vec2 f = (tc - face.xy) / face.zw;\n"
            + "    area = 1.0 - smoothstep(0.8, 1.2, length(f));\n"
            + "  }\n"
            + "  vec3 result = mix(c.rgb, blurred, strength * area);\n"
            + "  result += (c.rgb - blurred) * 0.1 * sharpen;\n"
            + "  result = pow(clamp(result, 0.0, 1.0), vec3(0.95));\n"
            + "  gl_FragColor = vec4(result, c.a);\n"
            + "}\n";

    private int beautiMode = 0;
    private float blurStep = 0.01f;
    private float colorSigma = 0.1f;
    private float sharpenGain = 2.5f;
    private float smoothStrength = 1.0f;
    private volatile FaceResultImpl face = null;
    private ShaderProgram program;
    private TextureFramebuffer output;

    public synchronized void setBeautiMode(int mode) {
        this.beautiMode = Math.max(0, mode);
    }

    public synchronized int getBeautiMode() {
        return this.beautiMode;
    }

    public synchronized boolean isBeautified() {
        return this.beautiMode > 0;
    }

    public synchronized void setFilterParameter(float step, float sigma, float sharpen, float strength) {
        this.blurStep = Math.max(0.0f, step);
        this.colorSigma = Math.max(1e-4f, sigma);
        this.sharpenGain = sharpen;
        this.smoothStrength = Math.max(0.0f, Math.min(1.0f, strength));
    }

    public void setHyprfaceInfo(FaceResultImpl face) {
        this.face = face;
    }

    /** Returns the beautified texture, or the input when beauty is off. */
    public int getBeautifiedTexture(int texture, int width, int height) {
        float step;
        float sigma;
        float sharpen;
        float strength;
        synchronized (this) {
            if (this.beautiMode <= 0 || width <= 0 || height <= 0) {
                return texture;
            }
            step = this.blurStep;
            sigma = this.colorSigma;
            sharpen = this.sharpenGain;
            strength = this.smoothStrength;
        }
        if (this.program == null) {
            this.program = BertyGl.quadProgram(SHADER, "src", "step_size", "sigma", "sharpen", "strength", "face", "use_face");
        }
        this.output = BertyGl.target(this.output, width, height);
        this.output.bind();
        GLES20.glDisable(GLES20.GL_BLEND);
        this.program.use();
        BertyGl.bindTexture(0, texture);
        GLES20.glUniform1i(this.program.getUniformLocation("src"), 0);
        GLES20.glUniform2f(this.program.getUniformLocation("step_size"), step, step * width / height);
        GLES20.glUniform1f(this.program.getUniformLocation("sigma"), sigma);
        GLES20.glUniform1f(this.program.getUniformLocation("sharpen"), sharpen);
        GLES20.glUniform1f(this.program.getUniformLocation("strength"), strength);
        FaceResultImpl source = this.face;
        RectF box = source == null ? null : source.getFace();
        if (box != null && source.frameWidth > 0 && source.frameHeight > 0) {
            GLES20.glUniform4f(this.program.getUniformLocation("face"), box.centerX() / source.frameWidth, box.centerY() / source.frameHeight,
                    box.width() / source.frameWidth * 0.6f, box.height() / source.frameHeight * 0.6f);
            GLES20.glUniform1f(this.program.getUniformLocation("use_face"), 1.0f);
        } else {
            GLES20.glUniform1f(this.program.getUniformLocation("use_face"), 0.0f);
        }
        BertyGl.drawQuad(this.program);
        this.output.unbind();
        return this.output.texture;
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
    }
}
