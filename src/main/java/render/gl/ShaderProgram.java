/*
 * Wraps one GL program built from two shader sources. The two-argument constructor compiles both
 * shaders, links them and deletes the shader objects, and throws on any failure. The four-argument
 * constructor also caches uniform and attribute locations by name, including the in_pos and in_tc
 * attributes. Draw code calls use() and the location getters; release() frees the program once.
 * All calls need the GL context that is current on the calling thread.
 */
package render.gl;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Locale;

public final class ShaderProgram {
    public final HashMap<String, Integer> uniformLocations = new HashMap<>();
    public final HashMap<String, Integer> attribLocations = new HashMap<>();
    public int inPosLocation = -1;
    public int inTexLocation = -1;
    public int mProgram;
    public boolean released;

    /**
     * Locations are looked up once here, after linking. in_pos and in_tc come from the attribute
     * cache, so each is -1 unless its name is in the attribute array.
     */
    public ShaderProgram(String str, String str2, String[] strArr, String[] strArr2) {
        this(str, str2);
        for (String str3 : strArr) {
            this.uniformLocations.put(str3, Integer.valueOf(GLES20.glGetUniformLocation(this.mProgram, str3)));
        }
        for (String str4 : strArr2) {
            this.attribLocations.put(str4, Integer.valueOf(GLES20.glGetAttribLocation(this.mProgram, str4)));
        }
        this.inPosLocation = getAttribLocation("in_pos");
        this.inTexLocation = getAttribLocation("in_tc");
    }

    /**
     * If the second shader fails to compile, the first is deleted before the exception is
     * rethrown, so no shader object is left behind.
     */
    public ShaderProgram(String str, String str2) {
        this.released = false;
        int vertexShader = compileShader(35633, str);
        int compileShader;
        try {
            compileShader = compileShader(35632, str2);
        } catch (RuntimeException e) {
            GLES20.glDeleteShader(vertexShader);
            throw e;
        }
        this.mProgram = GLES20.glCreateProgram();
        int i = this.mProgram;
        // A zero handle means the program could not be created. The current GL error code goes
        // into the message.
        if (i == 0) {
            throw new RuntimeException("glCreateProgram() failed. GLES20 error: " + GLES20.glGetError());
        }
        GLES20.glAttachShader(i, vertexShader);
        GLES20.glAttachShader(this.mProgram, compileShader);
        GLES20.glLinkProgram(this.mProgram);
        int[] iArr = new int[1];
        GLES20.glGetProgramiv(this.mProgram, GLES20.GL_LINK_STATUS, iArr, 0);
        // After a successful link the program no longer needs its shader objects, so they are
        // deleted here.
        if (iArr[0] == GLES20.GL_TRUE) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(compileShader);
            return;
        }
        // The log is read before the program is deleted. mProgram is set to 0 so nothing refers to
        // the deleted handle.
        String linkLog = GLES20.glGetProgramInfoLog(this.mProgram);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(compileShader);
        GLES20.glDeleteProgram(this.mProgram);
        this.mProgram = 0;
        throw new RuntimeException("Link Error:" + linkLog);
    }

    /**
     * Returns the handle of a compiled shader of the given type. On failure it reads the info log,
     * deletes the shader and throws with the type and the log.
     */
    public static int compileShader(int i, String str) {
        int glCreateShader = GLES20.glCreateShader(i);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] == GLES20.GL_TRUE) {
            return glCreateShader;
        }
        String infoLog = GLES20.glGetShaderInfoLog(glCreateShader);
        GLES20.glDeleteShader(glCreateShader);
        throw new RuntimeException(String.format(Locale.US, "Shader(%s) compile fails: %s", Integer.valueOf(i), infoLog));
    }

    /**
     * Safe to call twice: the second call returns at once. Afterwards mProgram is 0 and use() does
     * nothing.
     */
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        GLES20.glDeleteProgram(this.mProgram);
        this.mProgram = 0;
    }

    /**
     * Names that were not cached return -1, the value GL itself returns for an unknown location.
     */
    public final int getAttribLocation(String str) {
        Integer num = this.attribLocations.get(str);
        if (num == null) {
            return -1;
        }
        return num.intValue();
    }

    /**
     * Same rule as for attributes: an unknown name returns -1.
     */
    public final int getUniformLocation(String str) {
        Integer num = this.uniformLocations.get(str);
        if (num == null) {
            return -1;
        }
        return num.intValue();
    }

    /**
     * After release() this does nothing, so a released program is never bound.
     */
    public final void use() {
        if (this.released) {
            return;
        }
        GLES20.glUseProgram(this.mProgram);
    }
}
