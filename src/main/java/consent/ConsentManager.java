package consent;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;

import ui.ConsentType;
import ui.PermissionState;
import vixr.bermuda.MyApplication;

/** Hands the user's consent choices from the page to Firebase Analytics. */
public final class ConsentManager {
    public static void apply(EnumMap<ConsentType, PermissionState> consent) {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> settings =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (Map.Entry<ConsentType, PermissionState> entry : consent.entrySet()) {
            settings.put(FirebaseAnalytics.ConsentType.valueOf(entry.getKey().name()),
                    entry.getValue() == PermissionState.GRANTED ? FirebaseAnalytics.ConsentStatus.GRANTED
                            : FirebaseAnalytics.ConsentStatus.DENIED);
        }
        FirebaseAnalytics.getInstance(context).setConsent(settings);
    }
}
