package age;

import app.ads.InterstitialAdHolder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.agesignals.AgeSignalsResult;

import org.json.JSONObject;

import translate.TranslatorCallback;

/** Answers the page's age-signal request with the result as JSON, or with the error. */
public final class AgeSignalListener implements OnSuccessListener, OnFailureListener {
    public final AgeSignalManager manager;
    public final TranslatorCallback callback;

    public AgeSignalListener(AgeSignalManager manager, TranslatorCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object value) {
        AgeSignalsResult result = (AgeSignalsResult) value;
        String json;
        try {
            JSONObject object = new JSONObject();
            object.put("userStatus", result.userStatus() != null ? result.userStatus() : JSONObject.NULL);
            object.put("ageLower", result.ageLower() != null ? result.ageLower() : JSONObject.NULL);
            object.put("ageUpper", result.ageUpper() != null ? result.ageUpper() : JSONObject.NULL);
            object.put("installId", result.installId() != null ? result.installId() : JSONObject.NULL);
            object.put("mostRecentApprovalDate", result.mostRecentApprovalDate() != null
                    ? result.mostRecentApprovalDate().getTime() : JSONObject.NULL);
            json = object.toString();
        } catch (Throwable e) {
            json = AgeSignalManager.describeError(e);
        }
        InterstitialAdHolder.sendString(this.callback.callbackId, json, true);
    }

    @Override
    public void onFailure(Exception e) {
        InterstitialAdHolder.sendString(this.callback.callbackId, AgeSignalManager.describeError(e), true);
    }
}
