// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adprefs;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzced;

import java.util.Set;

import org.json.JSONObject;

public class AdPreferenceManager {
    public final Object lock = new Object();
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public boolean useHttps;
    public boolean contentUrlOptedOut;
    public String contentUrlHashes;
    public boolean gadIdless;
    public boolean contentVerticalOptedOut;
    public String contentVerticalHashes;
    public int versionCode;
    public zzced appSettings;
    public long appLastBackgroundTimeMs;
    public int requestInSessionCount;
    public long firstAdRequestTimeMs;
    public Set<String> neverPoolSlots;
    public String displayCutout;
    public int appMeasurementNpa;
    public int sdAppMeasureNpa;
    public long sdAppMeasureNpaTimestamp;
    public String inspectorInfo;
    public boolean linkedDevice;
    public String linkedAdUnit;
    public String inspectorUiStorage;
    public String tcString;
    public int hasConsentForCookies;
    public boolean installReferrerReported;
    public int totalInflightAdLimit;
    public int defaultQueueCapacity;
    public JSONObject nativeAdvancedSettings;

    public void onPreferencesLoaded() {
    }
}
