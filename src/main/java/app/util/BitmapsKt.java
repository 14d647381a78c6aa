package app.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** Bitmap helpers that run on a GL thread. */
public final class BitmapsKt {
    /**
     * Uploads each bitmap into a new 2D texture and returns the texture names in order. Upload
     * stops at the first bitmap that fails, so a shorter array means a failure.
     */
    public static int[] createBitmap(Bitmap[] bitmaps) {
        int[] names = new int[bitmaps.length];
        int count = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled()) {
                break;
            }
            int[] name = new int[1];
            GLES20.glGenTextures(1, name, 0);
            if (name[0] == 0) {
                break;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            try {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } catch (Throwable t) {
                GLES20.glDeleteTextures(1, name, 0);
                break;
            }
            names[count++] = name[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (count == names.length) {
            return names;
        }
        int[] done = new int[count];
        System.arraycopy(names, 0, done, 0, count);
        return done;
    }
}
