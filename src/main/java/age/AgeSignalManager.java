package age;

import com.google.android.play.agesignals.AgeSignalsException;

import org.json.JSONObject;

/** The app's age-signal requests (kind 0): turns a failed request into the JSON the page reads. */
public final class AgeSignalManager {
    public static AgeSignalManager instance;

    public final int kind;

    public AgeSignalManager(int kind) {
        this.kind = kind;
    }

    /** {"errorCode": Play's error code or -100, "message": ...} */
    public static String describeError(Throwable e) {
        try {
            JSONObject object = new JSONObject();
            object.put("errorCode", e instanceof AgeSignalsException ? ((AgeSignalsException) e).getErrorCode() : -100);
            object.put("message", String.valueOf(e.getMessage()));
            return object.toString();
        } catch (Throwable jsonError) {
            return null;
        }
    }
}
