package app.bridge;

import android.graphics.Point;
import android.opengl.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

import vixr.bermuda.MainActivity;

/**
 * GL helpers of the renderers: buffers, the fitted display size for a scaling type, texture
 * matrices, and loading shader text by URL.
 */
public final class GlUtil {
    /** 0 checks nothing; higher levels are for debugging draws. */
    public static int errorCheckLevel = 0;

    private static final int CONNECT_TIMEOUT_MS = 10000;

    private GlUtil() {
    }

    /** A direct, native-order buffer holding the values, positioned at 0. */
    public static FloatBuffer createFloatBuffer(float[] values) {
        ByteBuffer bytes = ByteBuffer.allocateDirect(values.length * 4);
        bytes.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bytes.asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * The part of the video that must stay visible for a scaling type (setVideoScalingType): 1
     * fits the whole video in the view, 2 fills the view (the video may be cropped), anything else
     * is in between.
     */
    public static float visibleFraction(int scalingType) {
        switch (scalingType) {
            case 1:
                return 1.0f;
            case 2:
                return 0.0f;
            default:
                return 0.5625f;
        }
    }

    /**
     * The display size of a video of the given aspect ratio in a maxWidth x maxHeight view. With
     * type 1, 16:9 video in 1080x1920 gives 1080x608; with type 2 the size is the view's.
     */
    public static Point fitSize(int scalingType, float videoAspectRatio, int maxWidth, int maxHeight) {
        float fraction = visibleFraction(scalingType);
        if (fraction == 0.0f || videoAspectRatio == 0.0f || Float.isNaN(videoAspectRatio) || Float.isInfinite(videoAspectRatio)) {
            return new Point(maxWidth, maxHeight);
        }
        int width = Math.min(maxWidth, Math.round(maxHeight / fraction * videoAspectRatio));
        int height = Math.min(maxHeight, Math.round(maxWidth / fraction / videoAspectRatio));
        return new Point(width, height);
    }

    /**
     * A texture matrix that scales the video about the texture centre so that its aspect ratio
     * matches the display's, cropping the longer side, and mirrors it horizontally when asked.
     * Written into matrix, or into a new array when matrix is null.
     */
    public static float[] buildProjection(float[] matrix, boolean mirrored, float videoAspectRatio, float displayAspectRatio) {
        float[] result = matrix != null ? matrix : new float[16];
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (displayAspectRatio > videoAspectRatio) {
            scaleY = videoAspectRatio / displayAspectRatio;
        } else {
            scaleX = displayAspectRatio / videoAspectRatio;
        }
        if (mirrored) {
            scaleX *= -1.0f;
        }
        Matrix.setIdentityM(result, 0);
        Matrix.scaleM(result, 0, scaleX, scaleY, 1.0f);
        centre(result);
        return result;
    }

    /**
     * The identity texture matrix for the range near..far, or with flipped set the one that
     * mirrors v about the texture centre (v becomes 1 - v).
     */
    public static float[] ortho(float[] matrix, boolean flipped, float near, float far) {
        Matrix.orthoM(matrix, 0, near, far, flipped ? far : near, flipped ? near : far, -1.0f, 1.0f);
        if (flipped) {
            matrix[13] += 1.0f;
        }
        return matrix;
    }

    /** A scale matrix, with x negated when flipped is set. */
    public static float[] flipMatrix(float[] matrix, boolean flipped, float scaleX, float scaleY) {
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, flipped ? -scaleX : scaleX, scaleY, 1.0f);
        return matrix;
    }

    /** Moves a scale or rotation so that it acts about (0.5, 0.5) instead of the origin. */
    private static void centre(float[] matrix) {
        matrix[12] -= (matrix[0] + matrix[4]) * 0.5f;
        matrix[13] -= (matrix[1] + matrix[5]) * 0.5f;
        matrix[12] += 0.5f;
        matrix[13] += 0.5f;
    }

    /**
     * Downloads shader text. A relative URL is taken from the page's base URL. Failures throw, so
     * the caller can fall back to its default shader.
     */
    public static String loadShaderSource(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No shader URL");
        }
        String target = url.startsWith("http") ? url : MainActivity.baseUrl + url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + target);
            }
            try (InputStream stream = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = stream.read(chunk)) != -1) {
                    out.write(chunk, 0, read);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
