/*
 * Loads the saved Firebase access token and its expiry into one shared TokenState when the class
 * is first used. A missing token reads as an empty string, and a missing or unreadable expiry
 * reads as 0.
 */
package app.bridge;

import android.content.SharedPreferences;

public abstract class FirebaseTokenStore {
   public static final TokenState tokenState;

   static {
      TokenState state = new TokenState(0);
      PreferenceFactory prefs = app.bridge.AppPrefs.instance;
      state.accessToken = prefs.getString(null, "android_firebase_access_token", "", true);
      SharedPreferences preferences = prefs.getPreferences();
      if (preferences == null) {
         // Opens preferences directly when the shared instance has none; if that also yields null,
         // the expiry stays 0.
         preferences = PreferenceFactory.openPreferences(null);
      }
      long expiryDate = 0L;
      if (preferences != null) {
         try {
            expiryDate = preferences.getLong("android_firebase_expiry_date", 0L);
         } catch (Throwable ignored) {
         }
      }
      state.expiryDate = expiryDate;
      tokenState = state;
   }
}
