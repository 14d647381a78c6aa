/*
 * Produces a one-shot report of the app's most recent unreported ANR, using the exit records
 * available from API 30. buildAnrPayload reads the last reported ANR timestamp from preferences
 * and picks the newest later ANR of this process. It then saves that record's timestamp, reads and
 * trims its trace through filterTraces, and returns the fields as Base64-encoded JSON. Because the
 * timestamp is saved before the trace is read, each ANR is returned by at most one call.
 */
package app.bridge;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class AnrReports {
   public static final AtomicBoolean started = new AtomicBoolean(false);

   /**
    * Returns how far previous exceeds current, or 0 when current is equal or larger; for example
    * (current 5, previous 8) gives 3 and (8, 5) gives 0.
    */
   public static long positiveDelta(long current, long previous) {
      if (previous > current) {
         return previous - current;
      }
      return 0;
   }

   // Keeps the main thread and lock-related blocks of an ANR trace, capped at 8192 chars.
   public static String filterTraces(String s) {
      StringBuilder out = new StringBuilder();
      // Blocks are split on blank lines, so each block is normally one thread's stack in the
      // trace.
      String[] blocks = s.split("\n\n");
      int maxOutputLength = 8192;

      for (String block : blocks) {
         // The limit is checked only before appending, so one long block can push the output past
         // 8192; the truncation below trims that overshoot.
         if (out.length() >= maxOutputLength) {
            break;
         }

         boolean mainThread = block.contains("\"main\"");
         boolean deadlock = block.contains("waiting to lock") || block.contains("held by") || block.contains(" Blocked");
         if (mainThread || deadlock) {
            out.append(block).append("\n\n");
         }
      }

      // When no block matched, the raw start of the trace is kept instead, so the result is empty
      // only for empty input.
      if (out.length() == 0) {
         out.append(s, 0, Math.min(s.length(), 8192));
      }

      if (out.length() > 8192) {
         out.setLength(8192);
      }

      return out.toString();
   }

   public static String buildAnrPayload(Context context) {
      // Exit records and their trace streams need API 30, so older systems get null.
      if (Build.VERSION.SDK_INT < 30) {
         return null;
      } else {
         try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return null;
            SharedPreferences prefs = app.bridge.AppPrefs.instance.getPreferences();
            if (prefs == null) {
               prefs = app.bridge.PreferenceFactory.openPreferences(null);
            }

            long lastReportedTs = 0;
            if (prefs != null) {
               try {
                  // A stored value of another type throws here and is treated as 0, so every
                  // listed ANR then counts as unreported.
                  lastReportedTs = prefs.getLong("exit_info_last_anr_timestamp", 0);
               } catch (Throwable ignored) {
               }
            }

            // Only the 10 most recent exit records are asked for, so an ANR older than those is
            // never picked.
            List<ApplicationExitInfo> list = am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 10);
            ApplicationExitInfo latest = null;

            for (ApplicationExitInfo exitInfo : list) {
               if (exitInfo.getReason() == ApplicationExitInfo.REASON_ANR
                     && exitInfo.getTimestamp() > lastReportedTs
                     && context.getPackageName().equals(exitInfo.getProcessName())) {
                  // Keeps the newest matching record; for example, timestamps 100 and 250 over a
                  // stored 50 select 250.
                  if (latest == null || exitInfo.getTimestamp() > latest.getTimestamp()) {
                     latest = exitInfo;
                  }
               }
            }

            if (latest == null) {
               return null;
            }

            // Saved before the trace is read, so a later failure while reading or encoding does
            // not make the same ANR come back on the next call.
            app.bridge.AppPrefs.instance.putLong(latest.getTimestamp(), "exit_info_last_anr_timestamp");

            String trace = "";
            try (InputStream in = latest.getTraceInputStream()) {
               if (in != null) {
                  int limit = 65536;
                  byte[] bytes = new byte[limit];
                  int off = 0;
                  int read;
                  // Reads until end of stream or until the 64 KiB buffer is full; any bytes past
                  // that are dropped before filtering.
                  while ((read = in.read(bytes, off, limit - off)) >= 0) {
                     off += read;
                     if (off >= limit) {
                        break;
                     }
                  }
                  trace = filterTraces(new String(bytes, 0, off, StandardCharsets.UTF_8));
               }
            } catch (Throwable ignored) {
            }

            JSONObject displayPayload = new JSONObject();
            displayPayload.put("exitTimestamp", latest.getTimestamp());
            displayPayload.put("description", latest.getDescription());
            displayPayload.put("importance", latest.getImportance());
            displayPayload.put("trace", trace);

            // NO_WRAP keeps the Base64 text on one line. Any throwable anywhere in the method is
            // logged and yields null.
            byte[] bytes = displayPayload.toString().getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
         } catch (Throwable t) {
            t.toString();
            app.bridge.ImageUtils.logException(t);
            return null;
         }
      }
   }
}
