// Stand-in for Google Mobile Ads' AdActivity, the activity that shows full-screen ads; the app
// only compares activity classes with it.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
