package vixr.bermuda.beautification;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Map;

import app.render.TextureFramebuffer;
import render.gl.ShaderProgram;

/**
 * The makeup pass. Each configured region is colored through its mask channel: the color takes
 * the skin's own shading in the proportion the recolor table gives, and is mixed in at the
 * region's intensity. A "gloss" finish adds a highlight on bright spots; other finishes take their
 * pattern from the finish atlas when it is loaded.
 */
public final class BertyMakeup {
    private static final String SHADER =
            "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform sampler2D src;\n"
            + "uniform sampler2D mask;\n"
            + "uniform sampler2D atlas;\n"
            + "uniform vec3 colors[4];\n"
            + "uniform vec4 amount;\n"
            + "uniform vec4 shade;\n"
            + "uniform vec4 gloss;\n"
            + "uniform vec4 pattern;\n"
            + "uniform float atlas_columns;\n"
            + "void main() {\n"
            + "  vec4 base = texture2D(src, tc);\n"
            + "  vec4 m = texture2D(mask, tc) * amount;\n"
            + "  float lum = dot(base.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  vec3 result = base.rgb;\n"
            + "  for (int i = 0; i < 4; i++) {\n"
            + "    float a = i == 0 ? m.r : i == 1 ? m.g : i == 2 ? m.b : m.a;\n"
            + "    float s = i == 0 ? shade.x : i == 1 ? shade.y : i == 2 ? shade.z : shade.w;\n"
            + "    float g = i == 0 ? gloss.x : i == 1 ? gloss.y : i == 2 ? gloss.z : gloss.w;\n"
            + "    float column = i == 0 ? pattern.x : i == 1 ? pattern.y : i == 2 ? pattern.z : pattern.w;\n"
            + "    vec3 tinted = colors[i] * mix(1.0, lum * 1.6, s);\n"
            + "    tinted += g * pow(lum, 4.0);\n"
            + "    if (column >= 0.0) {\n"
            + "      vec2 cell = vec2((column + fract(tc.x * 8.0)) / atlas_columns, fract(tc.y * 8.0));\n"
            + "      tinted *= 0.75 + 0.5 * texture2D(atlas, cell).r;\n"
            + "    }\n"
            + "    result = mix(result, clamp(tinted, 0.0, 1.0), a);\n"
            + "  }\n"
            + "  gl_FragColor = vec4(result, base.a);\n"
            + "}\n";

    private ShaderProgram program;
    private TextureFramebuffer output;
    private int atlasTexture = 0;
    private final float[] colors = new float[12];
    private final float[] amount = new float[4];
    private final float[] shade = new float[4];
    private final float[] gloss = new float[4];
    private final float[] pattern = new float[4];

    /**
     * Returns the made-up texture, or the input when there is no mask, no bounds or nothing to
     * color.
     */
    public int apply(int texture, int width, int height, FaceMeshSource source, BertyConfig config, int maskTexture, int warpMap, float[] bounds, boolean scissor) {
        if (maskTexture == 0 || bounds == null || config == null || config.recolor == null || !config.hasMakeup()
                || width <= 0 || height <= 0 || source.mesh() == null) {
            return texture;
        }
        java.util.Arrays.fill(this.amount, 0.0f);
        java.util.Arrays.fill(this.pattern, -1.0f);
        String[] channels = BertyAtlas.headerChannelNames();
        for (Map.Entry<String, BertyConfig.Makeup> entry : config.makeup.entrySet()) {
            BertyRecolor.Region region = config.recolor.regions.get(entry.getKey());
            if (region == null) {
                continue;
            }
            BertyConfig.Makeup makeup = entry.getValue();
            int channel = region.channel;
            this.colors[channel * 3] = ((makeup.color >> 16) & 0xFF) / 255.0f;
            this.colors[channel * 3 + 1] = ((makeup.color >> 8) & 0xFF) / 255.0f;
            this.colors[channel * 3 + 2] = (makeup.color & 0xFF) / 255.0f;
            this.amount[channel] = makeup.intensity;
            this.shade[channel] = region.shade;
            this.gloss[channel] = "gloss".equals(makeup.finish) ? 0.25f : 0.0f;
            this.pattern[channel] = channels == null ? -1.0f : BertyAtlas.channelOf(makeup.finish);
        }
        if (this.atlasTexture == 0 && channels != null && BertyAtlas.loadAttempted()) {
            Bitmap atlas = BertyAtlas.get();
            if (atlas != null && !atlas.isRecycled()) {
                this.atlasTexture = BertyGl.upload(atlas);
            }
        }
        if (this.atlasTexture == 0) {
            java.util.Arrays.fill(this.pattern, -1.0f);
        }
        if (this.program == null) {
            this.program = BertyGl.quadProgram(SHADER, "src", "mask", "atlas", "colors", "amount", "shade", "gloss", "pattern", "atlas_columns");
        }
        this.output = BertyGl.target(this.output, width, height);
        this.output.bind();
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        this.program.use();
        BertyGl.bindTexture(0, texture);
        GLES20.glUniform1i(this.program.getUniformLocation("src"), 0);
        BertyGl.bindTexture(1, maskTexture);
        GLES20.glUniform1i(this.program.getUniformLocation("mask"), 1);
        BertyGl.bindTexture(2, this.atlasTexture);
        GLES20.glUniform1i(this.program.getUniformLocation("atlas"), 2);
        GLES20.glUniform3fv(this.program.getUniformLocation("colors"), 4, this.colors, 0);
        GLES20.glUniform4fv(this.program.getUniformLocation("amount"), 1, this.amount, 0);
        GLES20.glUniform4fv(this.program.getUniformLocation("shade"), 1, this.shade, 0);
        GLES20.glUniform4fv(this.program.getUniformLocation("gloss"), 1, this.gloss, 0);
        GLES20.glUniform4fv(this.program.getUniformLocation("pattern"), 1, this.pattern, 0);
        GLES20.glUniform1f(this.program.getUniformLocation("atlas_columns"), channels == null ? 1.0f : channels.length);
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
        BertyGl.deleteTexture(this.atlasTexture);
        this.atlasTexture = 0;
    }
}
