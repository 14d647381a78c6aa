/*
 * Snapshots OpenGL ES state into fields with save and writes it back once with restore. It also
 * manages a single linear, clamp-to-edge sampler object whose bound units are tracked in a
 * bitmask. restore always unbinds those samplers first, even when nothing was saved.
 * clearAndScissor is a static helper that clears the current target and limits drawing to a padded
 * region.
 */
package vixr.bermuda.beautification;

import android.opengl.GLES20;
import android.opengl.GLES30;

import strings.StringFormat;

import capture.CapturedFrame;

public final class BertyGlState {

    /**
     * Upper bound for saved texture units and sampler units; mSamplerUnits is an int bitmask, so a
     * unit must be below 32.
     */
    private static final int MAX_UNITS = 32;

    private final int[] mTextures = new int[MAX_UNITS];

    /**
     * One-element buffer reused by getInteger and the sampler calls.
     */
    private final int[] mScratch = new int[1];

    private final int[] mViewport = new int[4];

    private final float[] mClearColor = new float[4];

    private final boolean[] mColorMask = new boolean[4];

    private final int[] mScissorBox = new int[4];

    /**
     * Holds the GL_TEXTUREi enum read from GL_ACTIVE_TEXTURE, not a unit index.
     */
    private int mActiveTexture;

    private int mUnitCount;

    private int mFramebuffer;

    private int mProgram;

    private int mVertexArray;

    private int mArrayBuffer;

    private int mCullFaceMode;

    private int mFrontFace;

    private boolean mBlend;

    private boolean mCullFace;

    private boolean mDepthTest;

    private boolean mScissorTest;

    /**
     * True between save and the next restore or release; while false, restore only unbinds
     * samplers.
     */
    private boolean mSaved;

    /**
     * Zero means the sampler has not been created yet.
     */
    private int mSampler;

    private int mSamplerUnits;

    public static boolean clearAndScissor(float[] region, int margin, int width, int height) {
        // Clear the whole target, then limit drawing to the region grown by the margin and clamped to the target.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        // Because scissoring was just disabled, the clear to transparent black covers the whole
        // target and not the previous box.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The region is {left, bottom, right, top} in pixels, and floor and ceil cover partly
        // touched pixels. Example: region {10.4, 20.7, 50.2, 60.9} with margin 2 on a 40x100
        // target gives left 8, bottom 18, right 40 and top 63, so the scissor box is 8,18 at
        // 32x45.
        double left = Math.max(0d, Math.floor(region[0]) - margin);
        double bottom = Math.max(0d, Math.floor(region[1]) - margin);
        double right = Math.min(width, Math.ceil(region[2]) + margin);
        double top = Math.min(height, Math.ceil(region[3]) + margin);
        // An empty box, such as a region wholly outside the target, returns false and leaves
        // scissoring disabled.
        if (!(right > left && top > bottom)) {
            return false;
        }
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor((int) left, (int) bottom, (int) (right - left), (int) (top - bottom));
        return true;
    }

    private int getInteger(int param) {
        GLES20.glGetIntegerv(param, mScratch, 0);
        return mScratch[0];
    }

    private static void setEnabled(int capability, boolean enabled) {
        if (enabled) {
            GLES20.glEnable(capability);
        } else {
            GLES20.glDisable(capability);
        }
    }

    /**
     * Creates the sampler on first use and binds it to the unit; while bound, it overrides the
     * filter and wrap settings of the texture on that unit. An out-of-range unit is reported
     * through CapturedFrame.fail and nothing is bound.
     */
    public void bindLinearClampSampler(int unit) {
        if (unit < 0 || unit >= MAX_UNITS) {
            CapturedFrame.fail(StringFormat.format(unit, "texture unit "));
            return;
        }
        if (mSampler == 0) {
            GLES30.glGenSamplers(1, mScratch, 0);
            mSampler = mScratch[0];
            GLES30.glSamplerParameteri(mSampler, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES30.glSamplerParameteri(mSampler, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES30.glSamplerParameteri(mSampler, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES30.glSamplerParameteri(mSampler, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES30.glBindSampler(unit, mSampler);
        // Remembers the unit so unbindSamplers can reset it.
        mSamplerUnits |= (1 << unit);
    }

    /**
     * Deletes the sampler and drops any saved state without restoring it; a later bind creates a
     * new sampler.
     */
    public void release() {
        if (mSampler != 0) {
            mScratch[0] = mSampler;
            GLES30.glDeleteSamplers(1, mScratch, 0);
            mSampler = 0;
        }
        mSamplerUnits = 0;
        mUnitCount = 0;
        mSaved = false;
    }

    /**
     * Samplers are unbound before the saved check, so this happens even without a matching save.
     * State is restored only once, and a second call only unbinds samplers.
     */
    public void restore() {
        unbindSamplers();
        if (!mSaved) {
            return;
        }
        mSaved = false;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        GLES20.glViewport(mViewport[0], mViewport[1], mViewport[2], mViewport[3]);
        GLES20.glUseProgram(mProgram);
        GLES30.glBindVertexArray(mVertexArray);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mArrayBuffer);
        GLES20.glCullFace(mCullFaceMode);
        GLES20.glFrontFace(mFrontFace);
        GLES20.glClearColor(mClearColor[0], mClearColor[1], mClearColor[2], mClearColor[3]);
        GLES20.glColorMask(mColorMask[0], mColorMask[1], mColorMask[2], mColorMask[3]);
        setEnabled(GLES20.GL_BLEND, mBlend);
        setEnabled(GLES20.GL_CULL_FACE, mCullFace);
        setEnabled(GLES20.GL_DEPTH_TEST, mDepthTest);
        setEnabled(GLES20.GL_SCISSOR_TEST, mScissorTest);
        GLES20.glScissor(mScissorBox[0], mScissorBox[1], mScissorBox[2], mScissorBox[3]);
        // Rebinding each texture needs its unit to be active, so the saved active unit is set
        // last.
        for (int unit = 0; unit < mUnitCount; unit++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
        }
        GLES20.glActiveTexture(mActiveTexture);
    }

    /**
     * unitCount is clamped to 0..MAX_UNITS, so 40 saves units 0 to 31 and -1 saves none. Reading
     * each unit's binding changes the active unit, so it is set back before the other queries run.
     */
    public void save(int unitCount) {
        mActiveTexture = getInteger(GLES20.GL_ACTIVE_TEXTURE);
        mUnitCount = Math.max(0, Math.min(unitCount, MAX_UNITS));
        for (int unit = 0; unit < mUnitCount; unit++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            mTextures[unit] = getInteger(GLES20.GL_TEXTURE_BINDING_2D);
        }
        GLES20.glActiveTexture(mActiveTexture);
        mFramebuffer = getInteger(GLES20.GL_FRAMEBUFFER_BINDING);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, mViewport, 0);
        mProgram = getInteger(GLES20.GL_CURRENT_PROGRAM);
        mVertexArray = getInteger(GLES30.GL_VERTEX_ARRAY_BINDING);
        mArrayBuffer = getInteger(GLES20.GL_ARRAY_BUFFER_BINDING);
        mCullFaceMode = getInteger(GLES20.GL_CULL_FACE_MODE);
        mFrontFace = getInteger(GLES20.GL_FRONT_FACE);
        GLES20.glGetFloatv(GLES20.GL_COLOR_CLEAR_VALUE, mClearColor, 0);
        GLES20.glGetBooleanv(GLES20.GL_COLOR_WRITEMASK, mColorMask, 0);
        mBlend = GLES20.glIsEnabled(GLES20.GL_BLEND);
        mCullFace = GLES20.glIsEnabled(GLES20.GL_CULL_FACE);
        mDepthTest = GLES20.glIsEnabled(GLES20.GL_DEPTH_TEST);
        mScissorTest = GLES20.glIsEnabled(GLES20.GL_SCISSOR_TEST);
        GLES20.glGetIntegerv(GLES20.GL_SCISSOR_BOX, mScissorBox, 0);
        mSaved = true;
    }

    /**
     * Walks the bits upward from unit 0 until the mask is empty; a mask of 0b101 unbinds units 0
     * and 2 and leaves the mask at 0.
     */
    public void unbindSamplers() {
        for (int unit = 0; mSamplerUnits != 0; unit++) {
            int bit = 1 << unit;
            if ((mSamplerUnits & bit) != 0) {
                GLES30.glBindSampler(unit, 0);
                mSamplerUnits &= ~bit;
            }
        }
    }
}
