// Stand-in for the Facebook SDK's AppEventsLogger: events are not sent; each one is written to
// the log under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void activateApp(Application application, String applicationId) {
            Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
        }
    }

    public static void activateApp(Application application, String applicationId) {
        Companion.activateApp(application, applicationId);
    }

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "logEvent " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i("AppEventsLogger", "logPurchase " + purchaseAmount + " " + currency);
    }
}
