package translate;

import app.ads.InterstitialAdHolder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import org.json.JSONArray;

import java.util.Set;

import translator.TranslatorState;
import ui.BridgeHolder;

/**
 * Answers the page's callbackId when a translation task ends. Kinds: 0 translated text, 1
 * translation failed (null), 2 and 3 model deleted or not (boolean), 4 and 5 model downloaded or
 * not (true/false with the error), 6 and 7 the downloaded languages as a JSON array or "[]", 13 only
 * carries the callbackId of an age-signal request.
 */
public final class TranslatorCallback implements OnSuccessListener, OnFailureListener {
    public final String callbackId;
    public final int kind;

    public TranslatorCallback(String callbackId, int kind) {
        this.callbackId = callbackId;
        this.kind = kind;
    }

    public TranslatorCallback(String callbackId) {
        this(callbackId, 5);
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                InterstitialAdHolder.sendString(this.callbackId, (String) result, true);
                return;
            case 2:
                BridgeHolder.bridge.sendBoolean(this.callbackId, true);
                return;
            case 4:
                InterstitialAdHolder.sendResult(this.callbackId, Boolean.TRUE, null);
                return;
            case 6:
                JSONArray languages = new JSONArray();
                for (Object model : (Set) result) {
                    languages.put(((TranslateRemoteModel) model).getLanguage());
                }
                InterstitialAdHolder.sendString(this.callbackId, languages.toString(), false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (this.kind) {
            case 1:
                InterstitialAdHolder.sendString(this.callbackId, null, true);
                return;
            case 3:
                BridgeHolder.bridge.sendBoolean(this.callbackId, false);
                return;
            case 5:
                InterstitialAdHolder.sendResult(this.callbackId, Boolean.FALSE, TranslatorState.errorMessage(e));
                return;
            case 7:
                InterstitialAdHolder.sendString(this.callbackId, "[]", false);
                return;
            default:
                return;
        }
    }
}
