// Stand-in: library internals named only by unreached merged-dispatcher cases.
package activityresult;

import android.content.Intent;

public class ResultData {
    public Intent data;
    public int resultCode;
}
