// Stand-in: library internals named only by unreached merged-dispatcher cases.
package fonts;

import android.database.Cursor;
import android.net.Uri;

public interface ProviderQuery {
    void close();

    Cursor query(Uri uri, String[] projection, String[] selectionArgs);
}
