// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

import android.content.Context;
import android.os.Bundle;

public class EventDispatcher {
    public final Context context;
    public final String applicationId;

    public EventDispatcher(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
    }

    public void logEvent(Bundle bundle, String name) {
    }

    public void dispatch(Bundle bundle, String name) {
    }
}
