/*
 * Describes a file that is either remote, with id and size as its version and size, or local, with
 * localVersion, localSize and a raw resource id. open reads only local files, and toString reports
 * whichever pair applies.
 */
package app.bridge;

import android.content.Context;

import java.io.InputStream;
import java.nio.ByteBuffer;

import vixr.bermuda.MyApplication;

public final class ResourceFile {

    public final int id;

    public final long size;

    public int localVersion = 0;

    public long localSize = 0;

    public boolean remote = false;

    public String name = null;

    public int resourceId;

    public ResourceFile(int id, long size) {
        this.id = id;
        this.size = size;
    }

    public final ByteBuffer open() {
        // Stays null for remote files, when there is no app context, or when the read fails in any
        // way.
        ByteBuffer buffer = null;
        if (!remote) {
            int rawId = resourceId;
            Context context = MyApplication.getAppContext();
            if (context != null) {
                try (InputStream stream = context.getResources().openRawResource(rawId)) {
                    buffer = ImageUtils.readFully(stream, 0);
                } catch (Throwable e) {
                    buffer = null;
                }
            }
        }
        return buffer;
    }

    @Override
    public String toString() {
        String sinfo;
        final String className = getClass().getSimpleName();
        // A null name reports the file as missing before remote is checked.
        if (name == null) {
            sinfo = "Not exist";
        } else if (remote) {
            sinfo = "Remote file: " + className + '(' + name + "), fileVersion: " + id + ", fileSize: " + size;
        } else {
            sinfo = "Local file: " + className + '(' + name + "), fileVersion: " + localVersion + ", fileSize: " + localSize;
        }
        return sinfo;
    }
}
