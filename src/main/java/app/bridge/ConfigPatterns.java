package app.bridge;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import vixr.bermuda.MyApplication;

/**
 * The app's view of remote config. values holds the activated values read so far, numbers as
 * Integer, Long or Double and everything else as String; it is read again after each fetch. A key
 * that remote config does not have (an empty value) reads as null or as the caller's default. Listeners registered before the first fetch completes are told once it does; later
 * ones are told at once. enabledPattern and disabledPattern are the texts a switch accepts as on
 * and off.
 */
public class ConfigPatterns {
    public static final Pattern enabledPattern = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern disabledPattern = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern pattern = enabledPattern;
    public static final Pattern valuePattern = enabledPattern;
    public static final Pattern DEFAULT = enabledPattern;

    public final Map values = new HashMap();
    public final ArrayList listeners = new ArrayList();
    public Task fetchTask;
    public boolean fetched;

    /** Starts the first fetch, if none has started, and tells the listener when it completes. */
    public final void initialize(Activity activity, Object listener) {
        fetch(activity, listener);
    }

    public final void fetch(Activity activity, Object listener) {
        boolean start;
        synchronized (this) {
            start = fetchTask == null;
        }
        if (start) {
            Task task;
            try {
                task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            } catch (Throwable t) {
                ImageUtils.logException(t);
                task = Tasks.forException(t instanceof Exception ? (Exception) t : new Exception(t));
            }
            synchronized (this) {
                fetchTask = task;
            }
            task.addOnCompleteListener(this::onFetched);
        }
        register(activity, listener);
    }

    public final void onFetched(Task task) {
        synchronized (values) {
            values.clear();
        }
        ArrayList waiting;
        synchronized (this) {
            // The first answer of remote config is the boot info's remoteConfigMs.
            if (MyApplication.sessionElapsed == 0L) {
                MyApplication.sessionElapsed = SystemClock.elapsedRealtime();
            }
            fetched = true;
            waiting = new ArrayList(listeners);
            listeners.clear();
        }
        for (Object listener : waiting) {
            notify(listener, task);
        }
    }

    /** Tells the listener once the first fetch has completed (at once if it already has). */
    public final void register(Activity activity, Object listener) {
        if (listener == null) {
            return;
        }
        Task task;
        synchronized (this) {
            if (!fetched) {
                listeners.add(listener);
                return;
            }
            task = fetchTask;
        }
        notify(listener, task);
    }

    public static void notify(Object listener, Task task) {
        try {
            if (listener instanceof OnCompleteListener) {
                ((OnCompleteListener) listener).onComplete(task);
            } else if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }
    }

    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ignored) {
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException ignored) {
        }
        if (!value.isEmpty() && !value.equalsIgnoreCase("nan") && !value.toLowerCase().contains("infinity")) {
            try {
                return Double.valueOf(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return text;
    }

    public final Object getValue(String key) {
        synchronized (values) {
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        Object value = null;
        try {
            String text = FirebaseRemoteConfig.getInstance().getString(key);
            if (text != null && !text.isEmpty()) {
                value = parse(text);
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }
        if (value != null) {
            synchronized (values) {
                values.put(key, value);
            }
        }
        return value;
    }

    /** The value as text, or null when the key is absent. */
    public final String getString(String key) {
        Object value = getValue(key);
        return value == null ? null : String.valueOf(value);
    }

    public final String getString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public final long getLong(String key, long defaultValue) {
        Object value = getValue(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return defaultValue;
    }

    public final Double getNumber(String key, double defaultValue) {
        Object value = getValue(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return defaultValue;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (value != null) {
            if (enabledPattern.matcher(value.trim()).matches()) {
                return true;
            }
            if (disabledPattern.matcher(value.trim()).matches()) {
                return false;
            }
        }
        return defaultValue;
    }
}
