// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.font;

import android.database.Cursor;
import android.net.Uri;

public interface ApplyTask {
    Cursor queryUri(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
