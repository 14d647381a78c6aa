package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

/**
 * The app's preferences: one SharedPreferences file, the app's default one. A null context means
 * the application context; with none available, reads give the default and writes are dropped. A
 * read with fromRemote set takes the remote config value when remote config has the key. A write
 * with commit set is written before the call returns; otherwise it is applied in the background.
 */
public class PreferenceFactory {
    public static SharedPreferences openPreferences(Context context) {
        Context ctx = context != null ? context : MyApplication.getAppContext();
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return null;
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        return openPreferences(context);
    }

    public final SharedPreferences getPreferences() {
        return openPreferences(null);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences preferences = openPreferences(null);
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public final String getString(Context context, String key, String defaultValue, boolean fromRemote) {
        if (fromRemote) {
            String remote = RemoteConfig.instance.getString(key);
            if (remote != null) {
                return remote;
            }
        }
        SharedPreferences preferences = openPreferences(context);
        if (preferences == null) {
            return defaultValue;
        }
        try {
            return preferences.getString(key, defaultValue);
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return defaultValue;
        }
    }

    public final String getValue(Context context, String key, String defaultValue, boolean fromRemote) {
        return getString(context, key, defaultValue, fromRemote);
    }

    public final int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preferences = openPreferences(context);
        if (preferences == null) {
            return defaultValue;
        }
        try {
            return preferences.getInt(key, defaultValue);
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return defaultValue;
        }
    }

    public final void saveString(Context context, String key, String value, boolean commit) {
        SharedPreferences preferences = openPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit().putString(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    public final void putString(String key, String value) {
        saveString(null, key, value, false);
    }

    public final void put(String key, String value) {
        putString(key, value);
    }

    public final void setValue(String key, String value) {
        putString(key, value);
    }

    public final void putInt(Context context, String key, int value) {
        SharedPreferences preferences = openPreferences(context);
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public final void putLong(long value, String key) {
        SharedPreferences preferences = openPreferences(null);
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public final void remove(String key) {
        SharedPreferences preferences = openPreferences(null);
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }

    /** Stores the value at once and starts the app again from its launcher activity. */
    public final void setValueAndRestart(MainActivity activity, String key, String value, boolean commit) {
        saveString(activity, key, value, true);
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }
    }
}
