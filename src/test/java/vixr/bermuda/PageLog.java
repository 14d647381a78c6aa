package vixr.bermuda;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's side of the script bridge: keeps every script the app hands to the web view (use with
 * {@code @Config(shadows = PageLog.class)}), so a test can wait for one and read what it carries.
 */
@Implements(WebView.class)
public class PageLog extends ShadowWebView {
    private static final List<String> SCRIPTS = new ArrayList<>();

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
        }
        super.evaluateJavascript(script, callback);
    }

    public static List<String> scripts() {
        synchronized (SCRIPTS) {
            return new ArrayList<>(SCRIPTS);
        }
    }

    /** Scripts starting with prefix, in the order the app sent them. */
    public static List<String> all(String prefix) {
        List<String> found = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                found.add(script);
            }
        }
        return found;
    }

    /** Runs the app (main looper and its background threads) until a script starting with prefix arrives. */
    public static String await(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            List<String> found = all(prefix);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no script " + prefix + " in " + scripts());
            }
            AppHost.run(100);
            sleep(20);
        }
    }

    /** Runs the app until condition holds. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached; scripts " + scripts());
            }
            AppHost.run(100);
            sleep(20);
        }
    }

    /** The JavaScript string literals of a script, unescaped, in order. */
    public static List<String> strings(String script) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < script.length(); i++) {
            char quote = script.charAt(i);
            if (quote != '\'' && quote != '"') {
                continue;
            }
            StringBuilder value = new StringBuilder();
            for (i++; script.charAt(i) != quote; i++) {
                char c = script.charAt(i);
                if (c == '\\') {
                    c = script.charAt(++i);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(script.substring(i + 1, i + 5), 16);
                        i += 4;
                    } else if (c == 'n') {
                        c = '\n';
                    }
                }
                value.append(c);
            }
            values.add(value.toString());
        }
        return values;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
