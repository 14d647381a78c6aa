// Stand-in: library internals named only by unreached merged-dispatcher cases.
package activity;

import android.content.Intent;

public class ActivityOutcome {
    public Intent data;
    public int resultCode;
}
