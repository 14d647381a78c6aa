/*
 * Converts camera frames, given as three YUV plane textures, into RGB output with OpenGL ES 2.0,
 * optionally running beautify, warp, softlight and makeup passes. drawFrame picks the active
 * passes; with none it draws the YUV planes straight into the destination viewport, otherwise
 * drawYuv fills primaryFbo, each pass takes and returns a texture id in a fixed order, and
 * drawRgbFrame draws the last texture with the filter program and its face-box uniforms. Programs
 * are built lazily by buildProgram and rebuilt when a dirty flag is set, and bindAttributes feeds
 * the quad and its texture coordinates, transformed on the CPU when a matrix is given.
 * readbackForDetector renders a square image into readbackFbo, reads it back and hands the pixels
 * to the detector. Program rebuilds, filter swaps and release lock on this instance.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import app.bridge.CompletionCallback;
import app.bridge.GlUtil;
import app.detect.Detector;
import app.face.FaceDetector;
import app.face.FaceResult;
import render.FrameTransform;
import render.Point2;
import render.gl.ShaderProgram;
import vixr.bermuda.beautification.BeautiRenderer;
import vixr.bermuda.beautification.BertyConfig;
import vixr.bermuda.beautification.BertyCrashGuard;
import vixr.bermuda.beautification.BertyDeviceGate;
import vixr.bermuda.beautification.BertyGlState;
import vixr.bermuda.beautification.BertyMakeup;
import vixr.bermuda.beautification.BertyMask;
import vixr.bermuda.beautification.BertySoftlight;
import vixr.bermuda.beautification.BertyWarp;
import vixr.bermuda.beautification.FaceMeshSource;

/**
 * GL draw path for camera frames. Converts the YUV planes into an offscreen texture, runs the optional
 * beautify pass and the Berty warp / softlight / makeup passes, then draws the RGB result with the
 * current {@link FilterSession}. Also renders a CPU readback that feeds the detector.
 */
public final class FrameRenderer {

    /**
     * The leading marker comment inside the source is what buildProgram looks for, so a
     * replacement must keep it or no program is built. Chroma is centred by subtracting 0.5, so
     * y=0.5, u=0.5, v=0.5 yields grey (0.5, 0.5, 0.5) and raising v alone raises red by 1.403 per
     * unit.
     */
    private static final String YUV_FRAGMENT_SHADER =
            "// YUV_FRAGMENT_SHADER_STRING\n"
            + "precision mediump float;\n"
            + "varying vec2 interp_tc;\n"
            + "\n"
            + "uniform sampler2D y_tex;\n"
            + "uniform sampler2D u_tex;\n"
            + "uniform sampler2D v_tex;\n"
            + "\n"
            + "void main() {\n"
            + "  float y = texture2D(y_tex, interp_tc).r;\n"
            + "  float u = texture2D(u_tex, interp_tc).r - 0.5;\n"
            + "  float v = texture2D(v_tex, interp_tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.403 * v,                       y - 0.344 * u - 0.714 * v,                       y + 1.77 * u, 1);\n"
            + "}\n";

    /**
     * Passes the texture on unit 0 through unchanged; its marker text makes buildProgram treat it
     * as the RGB kind and assign filter textures from unit 1.
     */
    private static final String RGB_FRAGMENT_SHADER =
            "// RGB_FRAGMENT_SHADER_STRING\n"
            + "precision mediump float;\n"
            + "varying vec2 interp_tc;\n"
            + "\n"
            + "uniform sampler2D rgb_tex;\n"
            + "\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(rgb_tex, interp_tc);\n"
            + "}\n";

    /**
     * Has no matrix uniform: any crop or surface transform is applied to the texture coordinates
     * on the CPU in bindAttributes before they reach in_tc.
     */
    public final String vertexShaderSource =
            "varying vec2 interp_tc;\n"
            + "attribute mediump vec4 in_pos;\n"
            + "attribute mediump vec2 in_tc;\n"
            + "\n"
            + "void main() {\n"
            + "    gl_Position = in_pos;\n"
            + "    interp_tc = in_tc;\n"
            + "}\n";

    /**
     * Source for yuvDirectProgram; after changing it set yuvProgramDirty so the next draw
     * rebuilds. Filter textures are bound at units 3 and up only while this differs from the
     * default shader.
     */
    public String yuvShaderSource = YUV_FRAGMENT_SHADER;

    /**
     * Source for rgbFaceProgram; after changing it set rgbFaceProgramDirty. While it equals the
     * default, drawFrame may take the direct YUV path.
     */
    public String rgbShaderSource = RGB_FRAGMENT_SHADER;

    // Fullscreen quad, its texture coordinates, two flipped texture coordinate sets and the ortho matrices.
    public static final FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(new float[]{
            -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});

    /**
     * Listed in the same order as vertexBuffer, so each corner of the triangle strip maps to the
     * matching texture corner.
     */
    public static final FloatBuffer texCoordBuffer = GlUtil.createFloatBuffer(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});

    /**
     * Swaps u at every corner, a horizontal mirror of texCoordBuffer.
     */
    private static final FloatBuffer texCoordBufferBindFlip = GlUtil.createFloatBuffer(new float[]{
            1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});

    /**
     * Swaps v at every corner, a vertical mirror of texCoordBuffer.
     */
    private static final FloatBuffer texCoordBufferReadFlip = GlUtil.createFloatBuffer(new float[]{
            0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});

    /**
     * Appended to the caller's matrix in drawYuvReadback; the flipped variant is chosen when the
     * caller passes flipped=true.
     */
    public static final float[] orthoMatrix = GlUtil.ortho(new float[16], false, -1.0f, 1.0f);
    public static final float[] flippedOrthoMatrix = GlUtil.ortho(new float[16], true, -1.0f, 1.0f);

    /**
     * Passed on to every FilterSession this renderer creates.
     */
    public final GlRenderer owner;
    /**
     * Shared state read each frame: face tracker, effect config, face mesh, source rotation,
     * passthrough flag and detector.
     */
    public final BeautyRenderer state;

    /**
     * Readback-only program, always built from the default YUV shader and never marked dirty.
     */
    public ShaderProgram yuvProgram;
    /**
     * Built from yuvShaderSource and shared by drawYuv and the direct path of drawFrame.
     */
    public ShaderProgram yuvDirectProgram;
    /**
     * When true, the next user of yuvDirectProgram releases it and builds a new one.
     */
    public boolean yuvProgramDirty;

    /**
     * Default RGB program used by drawRgb; built once and kept until release.
     */
    public ShaderProgram rgbProgram;
    /**
     * Built from rgbShaderSource; the face-box uniforms it looks up depend on the filter name
     * current at build time.
     */
    public ShaderProgram rgbFaceProgram;
    /**
     * When true, drawRgbFrame releases and rebuilds rgbFaceProgram on its next call.
     */
    public boolean rgbFaceProgramDirty;

    /**
     * Session whose filterName and textureIds drive uniform lookup and texture binding; release
     * frees it.
     */
    public FilterSession currentSource;
    /**
     * Session most recently scheduled; setFilter compares against it and swaps it out.
     */
    public FilterSession pendingSource;

    /**
     * Holds the frame converted to RGB at full frame size; every effect pass reads its texture and
     * size.
     */
    public TextureFramebuffer primaryFbo;
    /**
     * Square target sized to the detector input; only readbackForDetector uses it.
     */
    public TextureFramebuffer readbackFbo;

    /**
     * Nulled by release and recreated lazily by drawFrame, drawRgbFrame and getBeautiRenderer.
     */
    public BeautiRenderer beautiRenderer;

    // Berty effect passes and their working storage.
    public vixr.bermuda.beautification.BertyWarp warpEffect;
    /**
     * Produces the mask texture that makeupEffect consumes; the two are created and skipped
     * together.
     */
    public vixr.bermuda.beautification.BertyMask maskEffect;
    public vixr.bermuda.beautification.BertyMakeup makeupEffect;
    public vixr.bermuda.beautification.BertySoftlight softlightEffect;
    /**
     * Saved before the mask and makeup passes and restored in a finally block afterwards.
     */
    public final vixr.bermuda.beautification.BertyGlState glState = new vixr.bermuda.beautification.BertyGlState();
    /**
     * Filled by maskEffect.movedBounds; passed to makeup only when that call returns true.
     */
    public final float[] maskBounds = new float[4];
    /**
     * Filled by warpEffect.maxOffsetPx when a warp map exists, otherwise zeroed, before the
     * softlight and makeup passes.
     */
    public final float[] offsetPx = new float[2];
    public boolean textureChanged;    // an effect pass replaced the texture this frame
    public boolean beautifiedLast;    // the beautify pass ran this frame

    // CPU readback that feeds the detector.
    public int[] pixelData;
    /**
     * Wraps pixelData, so glReadPixels writing through this buffer lands in the array handed to
     * the detector.
     */
    public IntBuffer pixelBuffer;
    /**
     * Side of the current pixelData square; starting at 0 forces allocation on the first readback.
     */
    public int readSize = 0;

    /**
     * Set once by release; draw methods and setFilter return early afterwards.
     */
    public boolean disposed;

    /**
     * Scratch for the combined crop and surface matrix; shared by the draw methods, so its
     * contents hold only until the next draw call.
     */
    public final float[] tmpMatrix = new float[16];

    public final FrameTransform transform = new FrameTransform();
    public final Point2[] corners = new Point2[]{
            new Point2(), new Point2(), new Point2(), new Point2()};
    /**
     * Eight floats for the four transformed texture corners; a direct native-order buffer as
     * glVertexAttribPointer needs.
     */
    public final FloatBuffer cornerBuffer;

    public final CompletionCallback callback;

    /**
     * Starts the first filter session at once, with current and pending pointing at the same
     * session until setFilter queues another.
     */
    public FrameRenderer(GlRenderer owner, BeautyRenderer state, String filterName, String filterArgs) {
        // 32 bytes holds four corners times two floats times four bytes each.
        ByteBuffer buffer = ByteBuffer.allocateDirect(32);
        buffer.order(ByteOrder.nativeOrder());
        cornerBuffer = buffer.asFloatBuffer();
        // Handed to every scheduled session; it holds a reference back to this renderer.
        callback = new CompletionCallback(this, 6);
        this.owner = owner;
        this.state = state;
        beautiRenderer = new BeautiRenderer();
        FilterSession session = new FilterSession(owner, state, filterName, filterArgs);
        currentSource = session;
        pendingSource = session;
        session.schedule(callback);
    }

    /**
     * Builds a new session from the given one's name and params rather than reusing that session
     * object.
     */
    public FrameRenderer(GlRenderer owner, BeautyRenderer state, FilterSession source) {
        this(owner, state, source.filterName, source.filterParams);
    }

    /**
     * Returns null when the fragment source carries neither marker, with the YUV marker checked
     * first. Otherwise it compiles the program, caches the location of each uniform and attribute
     * it needs, and assigns sampler units: planes on 0 to 2 for YUV, the image on 0 for RGB, then
     * one texture_filterN per positive filter texture id. Example: textureIds {0, 7} adds only
     * texture_filter2, on unit 5 for YUV (index 1 + 3) or unit 2 for RGB (index 1 + 1). The
     * program is left in use.
     */
    public final ShaderProgram buildProgram(String fragmentSource) {
        ArrayList<String> uniforms = new ArrayList<>();
        ArrayList<String> attributes = new ArrayList<>();
        boolean isYuv;
        if (fragmentSource.contains("YUV_FRAGMENT_SHADER")) {
            isYuv = true;
        } else {
            if (!fragmentSource.contains("RGB_FRAGMENT_SHADER")) {
                return null;
            }
            isYuv = false;
        }
        if (isYuv) {
            uniforms.add("y_tex");
            uniforms.add("u_tex");
            uniforms.add("v_tex");
        } else {
            uniforms.add("rgb_tex");
            String name = currentSource.filterName;
            // Only these three filter names, compared ignoring case, get the face-box uniforms
            // that drawRgbFrame sets.
            if (name.equalsIgnoreCase("FACE_LETTERBOX") || name.equalsIgnoreCase("FACE_BLURBIAS")
                    || name.equalsIgnoreCase("CUSTOM")) {
                uniforms.add("left");
                uniforms.add("right");
                uniforms.add("top");
                uniforms.add("bottom");
            }
        }
        attributes.add("in_pos");
        attributes.add("in_tc");
        int[] sourceTextures = currentSource.textureIds;
        // N is the array index plus one, and slots holding 0 or less are skipped, so the names can
        // have gaps.
        for (int i = 0; i < sourceTextures.length; i++) {
            if (sourceTextures[i] > 0) {
                uniforms.add("texture_filter" + (i + 1));
            }
        }
        ShaderProgram program = new ShaderProgram(vertexShaderSource, fragmentSource);
        for (String uniform : uniforms) {
            Integer location = GLES20.glGetUniformLocation(program.mProgram, uniform);
            program.uniformLocations.put(uniform, location);
        }
        for (String attribute : attributes) {
            Integer location = GLES20.glGetAttribLocation(program.mProgram, attribute);
            program.attribLocations.put(attribute, location);
        }
        program.inPosLocation = program.getAttribLocation("in_pos");
        program.inTexLocation = program.getAttribLocation("in_tc");
        // glUniform1i applies to the program in use, so the program must be made current before
        // its samplers are assigned.
        program.use();
        if (isYuv) {
            GLES20.glUniform1i(program.getUniformLocation("y_tex"), 0);
            GLES20.glUniform1i(program.getUniformLocation("u_tex"), 1);
            GLES20.glUniform1i(program.getUniformLocation("v_tex"), 2);
        } else {
            GLES20.glUniform1i(program.getUniformLocation("rgb_tex"), 0);
        }
        // A failure while assigning filter units is printed, and the program is still returned
        // with those samplers left unassigned.
        try {
            // Filter textures follow the three YUV planes, or the single RGB texture.
            for (int i = 0; i < sourceTextures.length; i++) {
                if (sourceTextures[i] > 0) {
                    if (isYuv) {
                        GLES20.glUniform1i(program.getUniformLocation("texture_filter" + (i + 1)), i + 3);
                    } else {
                        int unit = i + 1;
                        GLES20.glUniform1i(program.getUniformLocation("texture_filter" + unit), unit);
                    }
                }
            }
            return program;
        } catch (Throwable t) {
            t.printStackTrace();
            return program;
        }
    }

    /**
     * Runs at most once because disposed is checked and set under the lock. It frees the four
     * programs, both framebuffers, the effect passes, the beautify renderer and the current
     * session.
     */
    public final synchronized void release() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (yuvProgram != null) {
            yuvProgram.release();
            yuvProgram = null;
        }
        if (yuvDirectProgram != null) {
            yuvDirectProgram.release();
            yuvDirectProgram = null;
        }
        if (rgbProgram != null) {
            rgbProgram.release();
            rgbProgram = null;
        }
        if (rgbFaceProgram != null) {
            rgbFaceProgram.release();
            rgbFaceProgram = null;
        }
        if (primaryFbo != null) {
            primaryFbo.release();
            primaryFbo = null;
        }
        if (readbackFbo != null) {
            readbackFbo.release();
            readbackFbo = null;
        }
        releaseEffects();
        if (beautiRenderer != null) {
            beautiRenderer.dispose();
            beautiRenderer = null;
        }
        currentSource.release();
    }

    /**
     * Disposes each effect pass and nulls it so that the next frame needing it builds a fresh one.
     * drawFrame also calls this whenever the config is null or enables none of morph, makeup or
     * softlight.
     */
    public final void releaseEffects() {
        if (warpEffect != null) {
            warpEffect.dispose();
            warpEffect = null;
        }
        if (maskEffect != null) {
            maskEffect.dispose();
            maskEffect = null;
        }
        if (makeupEffect != null) {
            makeupEffect.dispose();
            makeupEffect = null;
        }
        if (softlightEffect != null) {
            softlightEffect.dispose();
            softlightEffect = null;
        }
        glState.release();
    }

    /**
     * Renders the three planes into primaryFbo at width by height with identity texture
     * coordinates; planes must hold at least three texture ids. Filter textures are bound from
     * unit 3, matching what buildProgram assigned for a YUV program.
     */
    public final void drawYuv(int[] planes, int width, int height) {
        if (primaryFbo == null) {
            primaryFbo = new TextureFramebuffer(true);
        }
        primaryFbo.resize(width, height);
        primaryFbo.bind();
        int[] sourceTextures = null;
        // Locks this so that a rebuild cannot interleave with release or setFilter, which lock the
        // same object.
        synchronized (this) {
            if (yuvDirectProgram == null || yuvProgramDirty) {
                if (yuvDirectProgram != null) {
                    yuvDirectProgram.release();
                }
                yuvDirectProgram = buildProgram(yuvShaderSource);
                yuvProgramDirty = false;
            }
            bindAttributes(yuvDirectProgram, texCoordBuffer, null);
            if (!YUV_FRAGMENT_SHADER.equals(yuvShaderSource)) {
                sourceTextures = currentSource.textureIds;
            }
        }
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[i]);
        }
        if (sourceTextures != null) {
            for (int i = 0; i < sourceTextures.length; i++) {
                int id = sourceTextures[i];
                if (id > 0) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
                }
            }
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        primaryFbo.unbind();
    }

    /**
     * Draws an RGB texture with the default program into the destination viewport, without filter
     * textures or face uniforms. The texture matrix is srcCrop times surfaceTransform, either one
     * alone if the other is null, or none if both are null.
     */
    public final void drawRgb(int handle, FloatBuffer manualTransform, float[] srcCrop, float[] surfaceTransform,
                              int dstX, int dstY, int dstW, int dstH) {
        if (disposed) {
            return;
        }
        float[] combinedMatrix = srcCrop;
        if (srcCrop == null) {
            combinedMatrix = surfaceTransform;
        } else if (surfaceTransform != null) {
            // multiplyMM with srcCrop on the left means surfaceTransform acts on the coordinates
            // first.
            Matrix.multiplyMM(tmpMatrix, 0, srcCrop, 0, surfaceTransform, 0);
            combinedMatrix = tmpMatrix;
        }
        synchronized (this) {
            if (rgbProgram == null) {
                rgbProgram = buildProgram(RGB_FRAGMENT_SHADER);
            }
            bindAttributes(rgbProgram, manualTransform, combinedMatrix);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        GLES20.glViewport(dstX, dstY, dstW, dstH);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Draws the given texture with the filter program into the destination viewport. For the three
     * face filters, when the tracker reports a face, it also computes a box around the face in
     * 0..1 texture coordinates and sends it as left, right, top and bottom. Without a detected
     * face those uniforms keep the values last set in the program.
     */
    public final void drawRgbFrame(int handle, FloatBuffer manualTransform, float[] srcCrop, float[] surfaceTransform,
                                   int dstX, int dstY, int dstW, int dstH, boolean isBackground) {
        if (disposed) {
            return;
        }
        if (primaryFbo == null) {
            primaryFbo = new TextureFramebuffer(true);
        }
        if (beautiRenderer == null) {
            beautiRenderer = new BeautiRenderer();
        }
        // Here the beautify decision only controls whether mipmaps are regenerated below.
        boolean doBeautiPass = beautiRenderer.isBeautified();
        if (isBackground) {
            doBeautiPass = false;
        }
        float[] combinedMatrix;
        if (srcCrop == null) {
            combinedMatrix = surfaceTransform;
        } else if (surfaceTransform == null) {
            combinedMatrix = srcCrop;
        } else {
            combinedMatrix = tmpMatrix;
            Matrix.multiplyMM(combinedMatrix, 0, srcCrop, 0, surfaceTransform, 0);
        }
        synchronized (this) {
            if (rgbFaceProgram == null || rgbFaceProgramDirty) {
                if (rgbFaceProgram != null) {
                    rgbFaceProgram.release();
                }
                rgbFaceProgram = buildProgram(rgbShaderSource);
                rgbFaceProgramDirty = false;
            }
            bindAttributes(rgbFaceProgram, manualTransform, combinedMatrix);
            String name = currentSource.filterName;
            if (name.equalsIgnoreCase("FACE_LETTERBOX") || name.equalsIgnoreCase("FACE_BLURBIAS")
                    || name.equalsIgnoreCase("CUSTOM")) {
                int leftHandle = rgbFaceProgram.getUniformLocation("left");
                int rightHandle = rgbFaceProgram.getUniformLocation("right");
                int topHandle = rgbFaceProgram.getUniformLocation("top");
                int bottomHandle = rgbFaceProgram.getUniformLocation("bottom");
                FaceDetector td = state.faceTracker;
                if (td != null && td.detected) {
                    // A missing, empty or unparseable option falls back to the default, and so
                    // does a value that is not a String, since the cast failure is caught as well.
                    float extendHeightWeight;
                    try {
                        String paramValue = (String) currentSource.options.get("faceHeightWeight");
                        if (paramValue == null) {
                            paramValue = "";
                        }
                        if (!paramValue.isEmpty()) {
                            extendHeightWeight = Float.parseFloat(paramValue);
                        } else {
                            extendHeightWeight = 1f;
                        }
                    } catch (Exception ignored) {
                        extendHeightWeight = 1f;
                    }
                    float extendUpWeight;
                    try {
                        String paramValue = (String) currentSource.options.get("faceUpWeight");
                        if (paramValue == null) {
                            paramValue = "";
                        }
                        if (!paramValue.isEmpty()) {
                            extendUpWeight = Float.parseFloat(paramValue);
                        } else {
                            extendUpWeight = 0f;
                        }
                    } catch (Exception ignored) {
                        extendUpWeight = 0f;
                    }
                    // Example: faceSize 200 with default weights gives a height distance of 166
                    // and an up distance of 83, so the box reaches 83 on each side of the face
                    // centre. With faceY 300 and frame height 600 that gives top (83+300)/600 ≈
                    // 0.638 and bottom (300-83)/600 ≈ 0.362.
                    float extendHeightDist = td.faceSize() * 0.83f * extendHeightWeight;
                    float extendUpDist;
                    if (extendUpWeight != 0f) {
                        extendUpDist = td.faceSize() * 0.83f / 2f * extendUpWeight;
                    } else {
                        extendUpDist = extendHeightDist / 2f;
                    }
                    // The landmark value at index 140 is used as faceX and the one at index 141 as
                    // faceY, both truncated toward zero. The buffer is repositioned before each
                    // read because it is read relative to its current position.
                    FaceResult face = (FaceResult) td;
                    ((Buffer) face.landmarks).position(140);
                    float faceX = (int) face.landmarks.get();
                    ((Buffer) face.landmarks).position(140);
                    face.landmarks.get();
                    float faceY = (int) face.landmarks.get();
                    // Dividing by the frame size turns the pixel positions into texture
                    // coordinates.
                    float baseFaceDistX = td.frameWidth;
                    float baseFaceDistY = td.frameHeight;
                    float faceAngle = td.rollAngle();

                    int rotateDeg = state.sourceRotation;
                    // Upright sources measure the face angle a quarter turn off.
                    if (rotateDeg == 0 || rotateDeg == 180) {
                        // Example: an angle of 30 becomes (30 + 270) % 360 = 300.
                        faceAngle = (faceAngle + 270f) % 360f;
                    }
                    // The box spans the full height when placed horizontally and the full width when
                    // placed vertically; the side it extends to depends on rotation and face angle.
                    float texCoordLeft = 0f;
                    float texCoordRight = 1f;
                    float texCoordTop = 1f;
                    float texCoordBottom = 0f;
                    // The angle falls into four bands split at 45, 135, 225 and 315. Exactly 45,
                    // 135 and 225 fall into the band above, and exactly 315 still counts as the
                    // last band. In each band only one pair of bounds moves, and the other pair
                    // stays at the full 0..1 range.
                    if (rotateDeg == 90) {
                        if (!(faceAngle < 45f) && !(faceAngle > 315f)) {
                            if (faceAngle < 135f) {
                                texCoordTop = (extendHeightDist / 2f + faceY) / baseFaceDistY;
                                texCoordBottom = (faceY - extendUpDist) / baseFaceDistY;
                            } else if (!(faceAngle < 225f)) {
                                texCoordBottom = (faceY - extendHeightDist / 2f) / baseFaceDistY;
                                texCoordTop = (extendUpDist + faceY) / baseFaceDistY;
                            } else {
                                texCoordLeft = (faceX - extendHeightDist / 2f) / baseFaceDistX;
                                texCoordRight = (faceX + extendUpDist) / baseFaceDistX;
                            }
                        } else {
                            texCoordLeft = (faceX - extendUpDist) / baseFaceDistX;
                            texCoordRight = (extendHeightDist / 2f + faceX) / baseFaceDistX;
                        }
                    } else if (rotateDeg != 270) {
                        if (rotateDeg == 0) {
                            if (faceAngle < 45f || faceAngle > 315f) {
                                texCoordTop = (extendHeightDist / 2f + faceY) / baseFaceDistY;
                                texCoordBottom = (faceY - extendUpDist) / baseFaceDistY;
                            } else if (faceAngle < 135f) {
                                texCoordLeft = (faceX - extendHeightDist / 2f) / baseFaceDistX;
                                texCoordRight = (faceX + extendUpDist) / baseFaceDistX;
                            } else if (faceAngle < 225f) {
                                texCoordTop = (extendHeightDist / 2f + faceY) / baseFaceDistY;
                                texCoordBottom = (faceY - extendUpDist) / baseFaceDistY;
                            } else {
                                texCoordLeft = (faceX - extendUpDist) / baseFaceDistX;
                                texCoordRight = (extendHeightDist / 2f + faceX) / baseFaceDistX;
                            }
                        } else {
                            if (faceAngle < 45f || faceAngle > 315f) {
                                texCoordBottom = (faceY - extendHeightDist / 2f) / baseFaceDistY;
                                texCoordTop = (extendUpDist + faceY) / baseFaceDistY;
                            } else if (faceAngle < 135f) {
                                texCoordLeft = (faceX - extendUpDist) / baseFaceDistX;
                                texCoordRight = (extendHeightDist / 2f + faceX) / baseFaceDistX;
                            } else if (faceAngle < 225f) {
                                texCoordTop = (extendHeightDist / 2f + faceY) / baseFaceDistY;
                                texCoordBottom = (faceY - extendUpDist) / baseFaceDistY;
                            } else {
                                texCoordLeft = (faceX - extendHeightDist / 2f) / baseFaceDistX;
                                texCoordRight = (faceX + extendUpDist) / baseFaceDistX;
                            }
                        }
                    } else if (faceAngle < 45f || faceAngle > 315f) {
                        texCoordLeft = (faceX - extendHeightDist / 2f) / baseFaceDistX;
                        texCoordRight = (faceX + extendUpDist) / baseFaceDistX;
                    } else if (faceAngle < 135f) {
                        texCoordBottom = (faceY - extendHeightDist / 2f) / baseFaceDistY;
                        texCoordTop = (extendUpDist + faceY) / baseFaceDistY;
                    } else if (!(faceAngle < 225f)) {
                        texCoordTop = (extendHeightDist / 2f + faceY) / baseFaceDistY;
                        texCoordBottom = (faceY - extendUpDist) / baseFaceDistY;
                    } else {
                        texCoordLeft = (faceX - extendUpDist) / baseFaceDistX;
                        texCoordRight = (extendHeightDist / 2f + faceX) / baseFaceDistX;
                    }
                    GLES20.glUniform1f(leftHandle, texCoordLeft);
                    GLES20.glUniform1f(rightHandle, texCoordRight);
                    GLES20.glUniform1f(topHandle, texCoordTop);
                    GLES20.glUniform1f(bottomHandle, texCoordBottom);
                }
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        // Mipmaps are regenerated only when the un-beautified primaryFbo texture itself is drawn
        // and that framebuffer has mipmaps; effect outputs are left as they are.
        if (!doBeautiPass && handle == primaryFbo.texture && primaryFbo.mipmaps) {
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            int errorCheckLevel = GlUtil.errorCheckLevel;
        }
        // Units 1 and up, matching the RGB assignment in buildProgram.
        int[] sourceTextures = currentSource.textureIds;
        for (int i = 0; i < sourceTextures.length; i++) {
            int id = sourceTextures[i];
            if (id > 0) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            }
        }
        GLES20.glViewport(dstX, dstY, dstW, dstH);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Per-frame entry point. It decides which passes run, draws straight from YUV when none do,
     * and otherwise chains primaryFbo through warp, beautify, softlight and makeup before the
     * final filtered draw. textureChanged ends up true if any effect pass returned a texture other
     * than its input.
     */
    public final void drawFrame(int[] planes, FloatBuffer manualTransform, float[] srcCrop, float[] surfaceTransform,
                                int width, int height, int dstX, int dstY, int dstW, int dstH, boolean isBackground) {
        if (disposed) {
            return;
        }
        if (beautiRenderer == null) {
            beautiRenderer = new BeautiRenderer();
        }
        boolean doBeautiPass = beautiRenderer.isBeautified();
        if (isBackground) {
            doBeautiPass = false;
        }
        FilterSession source = currentSource;
        // In beauti mode 3 beautify runs under any filter; in other modes only the filters named
        // exactly NONE or BE_DEFAULT keep it.
        if (source != null && beautiRenderer.getBeautiMode() != 3) {
            String name = source.filterName;
            if (!"NONE".equals(name) && !"BE_DEFAULT".equals(name)) {
                doBeautiPass = false;
            }
        }
        BertyConfig config = state.bertyConfig;
        if (config == null || !config.hasMorph() && !config.hasMakeup() && !config.hasSoftlight()) {
            releaseEffects();
        }
        boolean bertyActive;
        if (config != null) {
            // Effects also need the device gate to report 1 and the state not to be in
            // passthrough.
            bertyActive = BertyDeviceGate.state() == 1 && !state.passthrough;
        } else {
            bertyActive = false;
        }
        FaceMeshSource mesh = state.faceMeshSource;
        // When config is null bertyActive is false, so config and mesh are dereferenced only once
        // bertyActive is true; each pass also needs the mesh to have a face. Passes that are
        // inactive this frame but already exist are told to skip.
        boolean warpActive = bertyActive && config.hasMorph() && mesh.hasFace();
        if (!warpActive) {
            if (warpEffect != null) {
                warpEffect.skip();
            }
        }
        boolean softlightActive = bertyActive && config.hasSoftlight() && mesh.hasFace();
        if (!softlightActive) {
            if (softlightEffect != null) {
                softlightEffect.skip();
            }
        }
        boolean makeupActive = bertyActive && config.hasMakeup() && mesh.hasFace();
        // Reset every frame so that it reflects only this frame's passes.
        textureChanged = false;
        beautifiedLast = doBeautiPass;
        if (!makeupActive) {
            if (maskEffect != null) {
                maskEffect.skip();
            }
            if (makeupEffect != null) {
                makeupEffect.skip();
            }
        }
        // Without any pass the YUV planes are drawn straight to the output.
        if (RGB_FRAGMENT_SHADER.equals(rgbShaderSource) && !doBeautiPass && !warpActive && !softlightActive
                && !makeupActive) {
            float[] combinedMatrix;
            if (srcCrop == null) {
                combinedMatrix = surfaceTransform;
            } else if (surfaceTransform == null) {
                combinedMatrix = srcCrop;
            } else {
                combinedMatrix = tmpMatrix;
                Matrix.multiplyMM(combinedMatrix, 0, srcCrop, 0, surfaceTransform, 0);
            }
            synchronized (this) {
                if (yuvDirectProgram == null || yuvProgramDirty) {
                    if (yuvDirectProgram != null) {
                        yuvDirectProgram.release();
                    }
                    yuvDirectProgram = buildProgram(yuvShaderSource);
                    yuvProgramDirty = false;
                }
                bindAttributes(yuvDirectProgram, manualTransform, combinedMatrix);
            }
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[i]);
            }
            int[] sourceTextures = currentSource.textureIds;
            for (int i = 0; i < sourceTextures.length; i++) {
                int id = sourceTextures[i];
                if (id > 0) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
                }
            }
            GLES20.glViewport(dstX, dstY, dstW, dstH);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            return;
        }
        // drawYuv creates and sizes primaryFbo, so its texture and size are valid for the passes
        // that follow.
        drawYuv(planes, width, height);
        int texture = primaryFbo.texture;
        if (warpActive) {
            if (warpEffect == null) {
                warpEffect = new BertyWarp();
            }
            // The guard is entered before each pass with that pass's name and left once after the
            // final draw.
            BertyCrashGuard.enter("warp");
            int result = warpEffect.apply(texture, primaryFbo.width, primaryFbo.height, mesh, config);
            textureChanged = result != texture;
            texture = result;
        }
        // Beautify runs after the geometric warp and before softlight and makeup, on the possibly
        // warped texture.
        if (doBeautiPass) {
            texture = beautiRenderer.getBeautifiedTexture(texture, primaryFbo.width, primaryFbo.height);
        }
        if (softlightActive) {
            if (softlightEffect == null) {
                softlightEffect = new BertySoftlight();
            }
            int warpMapTexture;
            // The warp's final map is available only when warp ran this frame; 0 tells softlight
            // there is no map, with zero offsets.
            if (warpActive) {
                warpMapTexture = warpEffect.finalMapTextureId();
            } else {
                warpMapTexture = 0;
            }
            if (warpMapTexture != 0) {
                warpEffect.maxOffsetPx(offsetPx);
            } else {
                offsetPx[0] = 0f;
                offsetPx[1] = 0f;
            }
            BertyCrashGuard.enter("softlight");
            int result = softlightEffect.apply(texture, primaryFbo.width, primaryFbo.height, mesh, config,
                    warpMapTexture, offsetPx[0], offsetPx[1]);
            textureChanged |= result != texture;
            texture = result;
        }
        if (makeupActive) {
            if (maskEffect == null) {
                maskEffect = new BertyMask();
            }
            if (makeupEffect == null) {
                makeupEffect = new BertyMakeup();
            }
            int warpMapTexture;
            if (warpActive) {
                warpMapTexture = warpEffect.finalMapTextureId();
            } else {
                warpMapTexture = 0;
            }
            // The state is saved before the mask pass and restored in finally, so it is put back
            // even if mask or makeup throws; texture is only replaced after a normal return.
            glState.save(9);
            int result;
            try {
                if (warpMapTexture != 0) {
                    warpEffect.maxOffsetPx(offsetPx);
                } else {
                    offsetPx[0] = 0f;
                    offsetPx[1] = 0f;
                }
                BertyCrashGuard.enter("makeup");
                int maskTexture = maskEffect.apply(mesh, warpMapTexture, offsetPx[0], offsetPx[1],
                        primaryFbo.width, primaryFbo.height, true);
                // Bounds are passed only when movedBounds reports that it filled maskBounds;
                // otherwise makeup gets null.
                float[] bounds = maskEffect.movedBounds(maskBounds) ? maskBounds : null;
                result = makeupEffect.apply(texture, primaryFbo.width, primaryFbo.height, mesh, config,
                        maskTexture, warpMapTexture, bounds, true);
                textureChanged |= result != texture;
            } finally {
                glState.restore();
            }
            texture = result;
        }
        // Recomputes the matrix itself and applies the filter program and face box to whatever
        // texture the chain produced.
        drawRgbFrame(texture, manualTransform, srcCrop, surfaceTransform, dstX, dstY, dstW, dstH, isBackground);
        if (warpActive || softlightActive || makeupActive) {
            BertyCrashGuard.leave();
        }
    }

    /**
     * Draws the planes with the default YUV program, the caller's matrix times the ortho matrix
     * and no filter textures, into whatever framebuffer is bound, at width by height.
     */
    public final void drawYuvReadback(int[] planes, float[] matrix, boolean flipped, int width, int height) {
        if (!flipped) {
            Matrix.multiplyMM(tmpMatrix, 0, matrix, 0, orthoMatrix, 0);
        } else {
            Matrix.multiplyMM(tmpMatrix, 0, matrix, 0, flippedOrthoMatrix, 0);
        }
        synchronized (this) {
            if (yuvProgram == null) {
                yuvProgram = buildProgram(YUV_FRAGMENT_SHADER);
            }
            bindAttributes(yuvProgram, texCoordBuffer, tmpMatrix);
        }
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[i]);
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public final BeautiRenderer getBeautiRenderer() {
        if (beautiRenderer == null) {
            beautiRenderer = new BeautiRenderer();
        }
        return beautiRenderer;
    }

    /**
     * Makes the program current and points in_pos at the shared quad (two floats per vertex, four
     * vertices). With a matrix, each of the four texture corners is read from texCoords as (u, v,
     * 0, 1), transformed, and written to cornerBuffer, which in_tc then uses; without one, in_tc
     * reads texCoords directly. texCoords must hold eight floats from position 0. Attribute calls
     * are skipped for a released program.
     */
    public final void bindAttributes(ShaderProgram program, FloatBuffer texCoords, float[] matrix) {
        program.use();
        int position = program.inPosLocation;
        if (!program.released) {
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        }
        if (matrix != null) {
            // Transform each quad corner's texture coordinate by the matrix.
            transform.setMatrix(matrix);
            for (Point2 corner : corners) {
                // Each get advances the buffer, so four corners consume all eight floats; an
                // identity matrix leaves (1, 0) at (1, 0).
                corner.set(texCoords.get(), texCoords.get(), 0f, 1f);
                transform.transform(corner);
                cornerBuffer.put(corner.x);
                cornerBuffer.put(corner.y);
            }
            ((Buffer) texCoords).position(0);
            ((Buffer) cornerBuffer).position(0);
            int texCoord = program.inTexLocation;
            if (program.released) {
                return;
            }
            // GL reads the attribute from the buffer's current position, which is why both buffers
            // were rewound first.
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, cornerBuffer);
            return;
        }
        // A null texCoords here reaches glVertexAttribPointer unchecked, so callers that pass no
        // matrix must pass coordinates.
        int texCoord = program.inTexLocation;
        if (!program.released) {
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        }
    }

    /**
     * Runs only when a detector exists and is ready. It renders the frame into a square of side
     * inputShape[2], reads it back as RGBA bytes packed four to an int in pixelData, and passes
     * that array to the detector together with a timestamp taken before drawing. Example: a side
     * of 192 gives an array of 36864 ints, reallocated only when the side changes.
     */
    public final void readbackForDetector(int[] planes, float[] matrix, boolean flipped) {
        Detector detector = state.overlay;
        if (detector != null && detector.isReady()) {
            long timestamp = SystemClock.elapsedRealtime();
            if (readbackFbo == null) {
                readbackFbo = new TextureFramebuffer(false);
            }
            int size = detector.inputShape[2];
            if (size != readSize) {
                readSize = size;
                pixelBuffer = IntBuffer.wrap(pixelData = new int[size * size]);
            }
            int side = readSize;
            readbackFbo.resize(side, side);
            readbackFbo.bind();
            drawYuvReadback(planes, matrix, flipped, side, side);
            ((Buffer) pixelBuffer).position(0);
            // glReadPixels writes from the buffer position, so it is rewound before each read.
            GLES20.glReadPixels(0, 0, side, side, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            readbackFbo.unbind();
            detector.detect(pixelData, side, side, timestamp, detector.listener);
        }
    }

    /**
     * Only names are compared, so a call with the same name but other args does nothing. A waiting
     * session with a different name is released and replaced, unless it is still the current one.
     */
    public final synchronized void setFilter(String filterName, String filterArgs) {
        if (disposed) {
            return;
        }
        // The pending session may be the current one, so it is released only when it differs; a
        // session still in use for drawing stays alive.
        FilterSession pending = pendingSource;
        if (pending != null) {
            if (pending.filterName.equals(filterName)) {
                return;
            }
            if (pending != currentSource) {
                pendingSource.release();
            }
            pendingSource = null;
        } else if (currentSource.filterName.equals(filterName)) {
            return;
        }
        (pendingSource = new FilterSession(owner, state, filterName, filterArgs)).schedule(callback);
    }
}
