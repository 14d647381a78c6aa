/*
 * Runnable that performs one JavaScript-bridge request, chosen by kind, and sends the result back
 * through InterstitialAdHolder.resolve under the given callback id. Kind 0 reports notch,
 * status-bar and navigation-bar heights as JSON. Kind 1 returns an ANR payload. Kind 2 returns a
 * JSON array of speech language tags. Any other kind uses callbackId as a video address and starts
 * the activity's movie view, with no reply.
 */
package ui;

import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

import app.bridge.AnrReports;
import vixr.bermuda.AndroidWebViewJavascriptInterface;
import vixr.bermuda.MainActivity;
import app.ads.InterstitialAdHolder;

public final class JsBridgeTask implements Runnable {
    public final int kind;
    public final AndroidWebViewJavascriptInterface bridge;
    public final String callbackId;

    public JsBridgeTask(
            AndroidWebViewJavascriptInterface b,
            String cb,
            int k) {
        this.kind = k;
        this.bridge = b;
        this.callbackId = cb;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AndroidWebViewJavascriptInterface b0 = this.bridge;
                String cb0 = this.callbackId;
                MainActivity a = b0.activity;
                String r_0;

                try {
                    JSONObject obj = new JSONObject();
                    // The three heights come from MainActivity; the JSON keys are what the page
                    // receives, e.g.
                    // {"notch_height":0,"status_bar_height":63,"navigation_bar_height":126}.
                    int nh2 = a.getNotchHeight2();
                    int sbh = a.getStatusBarHeight();
                    int nbh = a.getNavigationBarHeight();
                    obj.put("notch_height", nh2);
                    obj.put("status_bar_height", sbh);
                    obj.put("navigation_bar_height", nbh);
                    r_0 = obj.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                    r_0 = null;
                }

                // getClass on the shared bridge throws NullPointerException if it has not been
                // set, before anything is resolved.
                BridgeHolder.bridge.getClass();
                InterstitialAdHolder.resolve(cb0, r_0, true);
                return;
            case 1:
                AndroidWebViewJavascriptInterface b1 = this.bridge;
                String cb1 = this.callbackId;
                // The payload is built from the application context, not the activity itself.
                String r_1 = AnrReports.buildAnrPayload(b1.activity.getApplicationContext());

                BridgeHolder.bridge.getClass();
                InterstitialAdHolder.resolve(cb1, r_1, false);
                return;
            case 2:
                AndroidWebViewJavascriptInterface b2 = this.bridge;
                String cb2 = this.callbackId;
                String r_2;
                MainActivity act = b2.activity;
                // Locks the activity so useSpeechService is read consistently with other code that
                // synchronizes on it.
                synchronized (act) {
                    if (act.useSpeechService) {
                        // With the speech service on, a fixed list of language tags is returned as
                        // a JSON array string.
                        r_2 = "[\"af-ZA\",\"am-ET\",\"ar-AE\",\"ar-BH\",\"ar-DZ\",\"ar-EG\",\"ar-IL\",\"ar-IQ\",\"ar-JO\",\"ar-KW\",\"ar-LB\",\"ar-MA\",\"ar-OM\",\"ar-PS\",\"ar-QA\",\"ar-SA\",\"ar-TN\",\"az-AZ\",\"bg-BG\",\"bn-BD\",\"bn-IN\",\"ca-ES\",\"cs-CZ\",\"da-DK\",\"de-DE\",\"el-GR\",\"en-AU\",\"en-CA\",\"en-GB\",\"en-GH\",\"en-IE\",\"en-IN\",\"en-KE\",\"en-NG\",\"en-NZ\",\"en-PH\",\"en-SG\",\"en-TZ\",\"en-US\",\"en-ZA\",\"es-AR\",\"es-BO\",\"es-CL\",\"es-CO\",\"es-CR\",\"es-DO\",\"es-EC\",\"es-ES\",\"es-GT\",\"es-HN\",\"es-MX\",\"es-NI\",\"es-PA\",\"es-PE\",\"es-PR\",\"es-PY\",\"es-SV\",\"es-US\",\"es-UY\",\"es-VE\",\"eu-ES\",\"fa-IR\",\"fi-FI\",\"fr-CA\",\"fr-FR\",\"gl-ES\",\"gu-IN\",\"he-IL\",\"hi-IN\",\"hr-HR\",\"hu-HU\",\"hy-AM\",\"id-ID\",\"il-PH\",\"is-IS\",\"it-IT\",\"ja-JP\",\"jv-ID\",\"ka-GE\",\"km-KH\",\"kn-IN\",\"ko-KR\",\"lo-LA\",\"lt-LT\",\"lv-LV\",\"ml-IN\",\"mr-IN\",\"ms-MY\",\"nb-NO\",\"ne-NP\",\"nl-NL\",\"nt-HK\",\"pl-PL\",\"pt-BR\",\"pt-PT\",\"ro-RO\",\"ru-RU\",\"si-LK\",\"sk-SK\",\"sl-SI\",\"sr-RS\",\"su-ID\",\"sv-SE\",\"sw-KE\",\"sw-TZ\",\"ta-IN\",\"ta-LK\",\"ta-MY\",\"ta-SG\",\"te-IN\",\"th-TH\",\"tr-TR\",\"uk-UA\",\"ur-IN\",\"ur-PK\",\"vi-VN\",\"zh-HK\",\"zh-TW\",\"zu-ZA\"]";
                    } else {
                        // Otherwise the language list is taken from BeautyEngine for this
                        // activity.
                        r_2 = BeautyEngine.getSupportedLanguages(act);
                    }
                }

                BridgeHolder.bridge.getClass();
                InterstitialAdHolder.resolve(cb2, r_2, true);
                return;
            // Here callbackId is used as a video address, not as a callback, and nothing is
            // resolved.
            default:
                AndroidWebViewJavascriptInterface b3 = this.bridge;
                String cb3 = this.callbackId;
                b3.activity.movieView.setVisibility(View.VISIBLE);
                b3.activity.movieView.requestFocus();
                // A null or empty address falls back to a video bundled as a raw app resource.
                if (cb3 != null && !cb3.equals("")) {
                    b3.activity.movieView.setVideoURI(Uri.parse(cb3));
                } else {
                    // The resource URI is built from the package name and a fixed numeric resource
                    // id.
                    b3.activity.movieView.setVideoURI(Uri.parse("android.resource://" + b3.activity.getPackageName() + "/2131755016"));
                }
                return;
        }
    }
}
