// Stand-in: library internals named only by unreached merged-dispatcher cases.
package storage;

import android.content.Context;

public class EventDatabaseHelper {
    public static final int SCHEMA_VERSION = 1;

    public EventDatabaseHelper(Context context, String name, int schemaVersion) {
    }
}
