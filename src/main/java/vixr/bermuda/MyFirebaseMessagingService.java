/*
 * Receives Firebase Cloud Messaging data pushes and turns each one into an app action chosen by
 * its "type" field: handling an incoming call, cancelling or dismissing a call, or posting one of
 * several kinds of system notification. A push not marked as a topic message is dropped unless its
 * fbUid matches the one saved in AppPrefs. Call state lives in the shared
 * SharedDispatcherHolder.dispatcher. A "call" push marks it closed and stores the caller fields,
 * while "dismiss", tap-to-match and the fallback paths of "cancel" set it back to not closed, so
 * the order in which these pushes arrive decides which ones take effect. Results reach the UI as
 * an activity Intent, as a notification through CallHolder.notifier or NotificationManager, or as
 * a script string run through BridgeHolder.bridge, and every value placed in such a script passes
 * through escapeScriptString first.
 */
package vixr.bermuda;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.linklemobile.linkle.R;

import app.tracking.LinkDismissHelper;

import app.bridge.AppPrefs;

import app.bridge.ImageUtils;

import androidx.core.app.NotificationCompat;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.core.BackgroundTask;

import app.system.ActivityUtils;

import ui.BridgeHolder;
import ui.AlarmMode;
import ui.CallFragment;
import ui.CallHolder;
import ui.NotificationHelper;
import ui.SharedDispatcherHolder;

import app.ads.InterstitialAdHolder;

/**
 * Firebase Messaging calls onNewToken when the registration token changes and onMessageReceived
 * for each delivered data message; the service keeps no instance state, and everything it shares
 * lives in static holders and AppPrefs.
 */
public class MyFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static String escapeScriptString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Passes each refreshed registration token to the Adjust SDK and overwrites the copy stored
     * under FBIID_TOKEN, so the saved value is always the latest one this service has seen.
     */
    @Override
    public final void onNewToken(String s) {
        Adjust.setPushToken(s, this.getApplicationContext());
        AppPrefs.instance.setValue("FBIID_TOKEN", s);
    }

    /**
     * Handles one data message. Each field is read from the data map as a String, and a missing
     * key gives null. The call, cancel, dismiss and userlogin types, and the foreground path of
     * event_ads, run whether or not the app is resumed. Chat, feed, cafe and scene do nothing
     * while MyApplication.resumed is true. A missing or unknown type ends the method with no
     * effect.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Kept as a local so each branch can compare the stored AlarmMode against ON with ==.
        AlarmMode on = AlarmMode.ON;
        Object value;
        // Read once before branching; cancel and dismiss act on this reference, while the call
        // branch reads the holder again.
        LinkDismissHelper dispatcher = SharedDispatcherHolder.dispatcher;
        // Only String values are kept. Keys starting with google. or gcm., and the keys from,
        // message_type and collapse_key, are left out, so only sender-defined fields remain.
        Map map = message.getData();
        message.getNotification();
        message.getFrom();
        map.toString();
        // Topic pushes skip the identity check. equalsIgnoreCase means "True" or "TRUE" also count
        // as topic pushes, while a missing isTopic or any other text goes through the fbUid match.
        String isTopic = (String) map.get("isTopic");
        if (isTopic == null || isTopic.equalsIgnoreCase("true") == false) {
            // 사용자 타겟 푸시 일 경우는 fbUid와 일치하는지 확인한다.
            String fbUid = (String) map.get("fbUid");
            value = AppPrefs.instance.getValue(null, "fbuid", "", false);
            // A null fbUid never matches, so a targeted push must carry an fbUid equal to the
            // stored "fbuid" value or it is dropped here before its type is read.
            if (fbUid == null || !fbUid.equals((String) value)) {
                return;
            }
        }

        String type = (String) map.get("type");

        synchronized (dispatcher) {
        }
        Context appContext = MyApplication.appContext;

        if (type != null) {
            if (type.equals("call")) {
                // An incoming call is handled only while the dispatcher is not closed, so a second
                // call push arriving while one is in progress is ignored until something resets
                // the dispatcher.
                if (dispatcher.isClosed() != true) {
                    Activity mainActivity = MyApplication.mainActivity;
                    // Goes on when there is no main activity yet or the current one is alive; if
                    // the activity is finishing, the push is dropped.
                    if (mainActivity == null || !mainActivity.isFinishing()) {
                        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                        boolean isScreenOn = pm.isInteractive();
                        Objects.toString(ActivityUtils.wakeLock);

                        // The wake lock is only created and acquired while the static is null. The
                        // bright-screen and ACQUIRE_CAUSES_WAKEUP flags turn the screen on for the
                        // call, and the 600000 ms timeout releases it after ten minutes. A failure
                        // is printed and the call is still handled.
                        if (ActivityUtils.wakeLock == null) {
                            try {
                                PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
                                ActivityUtils.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "BMD:WakeLock");

                                ActivityUtils.wakeLock.acquire(600000L);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                        // OPEN CALL MESSAGE

                        String sender = (String) map.get("sender");
                        String id = (String) map.get("finderId");
                        String token = (String) map.get("token");
                        String photoURL = (String) map.get("photoURL");
                        String name = (String) map.get("name");
                        String city = (String) map.get("city");
                        String country = (String) map.get("country");
                        String to_bj = (String) map.get("callToBJ");
                        // Boolean.parseBoolean gives true only for "true" in any letter case; null
                        // or any other text gives false, and the same holds for isTapToMatch
                        // below.
                        boolean validToBj = Boolean.parseBoolean(to_bj);
                        String price = (String) map.get("price");
                        String isTapToMatch = (String) map.get("isTapToMatch");
                        boolean valTapToMatch = Boolean.parseBoolean(isTapToMatch);
                        // The ANSWER intent carries the caller fields, wasForeground taken from
                        // MyApplication.resumed at this moment, and a fresh random intent_uuid, so
                        // no two call intents carry the same extras.
                        Intent callAction = new Intent(this, MainActivity.class);
                        Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.setAction(Intent.ACTION_ANSWER);
                        intent.putExtra("sender", sender);
                        intent.putExtra("finderId", id);
                        intent.putExtra("token", token);
                        intent.putExtra("name", name);
                        intent.putExtra("city", city);
                        intent.putExtra("country", country);
                        intent.putExtra("photoURL", photoURL);
                        intent.putExtra("callToBJ", validToBj);
                        intent.putExtra("price", price);
                        intent.putExtra("wasForeground", MyApplication.resumed);
                        intent.putExtra("intent_uuid", UUID.randomUUID().toString());
                        intent.putExtra("isTapToMatch", valTapToMatch);
                        LinkDismissHelper dispatcher_1 = SharedDispatcherHolder.dispatcher;
                        boolean tap_match;

                        // Marks a call as in progress before anything is shown, and copies sender,
                        // finderId and token into the shared dispatcher, where the tap-to-match
                        // script below reads sender and finderId back.
                        dispatcher_1.setClosed(true);
                        dispatcher_1.helper = intent.getStringExtra("sender");
                        dispatcher_1.options = intent.getStringExtra("finderId");
                        dispatcher_1.sessionExtras = intent.getStringExtra("token");
                        tap_match = intent.getBooleanExtra("isTapToMatch", false);
                        boolean resumed = MyApplication.resumed;
                        boolean activity = MyApplication.mainActivity != null;

                        // Ordinary calls open the call screen or a notification; tap-to-match
                        // calls are handed to the script layer instead.
                        if (!tap_match) {
                            // overlay starts at 1 (allowed). The permission is only checked on API
                            // 29+ while the app is not resumed, because Android 10 and later
                            // restrict starting activities from the background unless the app may
                            // draw over other apps. A check that throws falls back to 1. Example:
                            // API 30, app in the background, no overlay permission gives overlay
                            // 0, so a notification is posted instead of calling startActivity.
                            int overlay = 1;

                            if (Build.VERSION.SDK_INT >= 29 && !MyApplication.resumed && Build.VERSION.SDK_INT >= 29) {
                                Context context = MyApplication.getAppContext();
                                if (context != null) {
                                    try {
                                        boolean can = Settings.canDrawOverlays(context);
                                        overlay = (can ? 1 : 0);
                                    } catch (Throwable e) {
                                        overlay = 1;
                                    }
                                }
                            }

                            if (overlay == 0) { // alert overlay permission
                                CallHolder.notifier.showInnerCallNotification(MyFirebaseMessagingService.this, MyFirebaseMessagingService.this.getString(R.string.incoming_call), intent);
                            } else {
                                MyFirebaseMessagingService.this.startActivity(intent);
                            }

                        } else {
                            // A tap-to-match call does not keep the dispatcher closed, so the next
                            // call push is accepted.
                            dispatcher_1.setClosed(false);

                            // The script is run only when the app is resumed and a main activity
                            // exists. With sender u1 and finderId f9 it becomes
                            // AndroidHandler.OnCallReceive('u1', 'f9', 'true'); tap_match is
                            // always true on this path.
                            if (resumed && activity) {
                                Locale locale = Locale.US;
                                String format = "AndroidHandler.OnCallReceive('" + escapeScriptString((String) dispatcher_1.helper) + "', '" + escapeScriptString((String) dispatcher_1.options) + "', '" + tap_match + "')";
                                BridgeHolder.bridge.runScript(format, true);
                            } else {
                                // Otherwise the skipped match is reported through
                                // ImageUtils.logException with both flags in the message, for
                                // example "isForegrounded: false, isCreateActivity: true".
                                Exception exception = new Exception("TapToMatch Canceled isForegrounded: " + resumed + ", isCreateActivity: " + activity);
                                ImageUtils.logException(exception);
                            }
                        }
                    }
                }
                // Every call push ends here, whether it was handled or ignored.
                return;
            } else if (type.equals("cancel")) {
                // Call Canceled
                String sender = (String) map.get("sender");
                String id = (String) map.get("finderId");

                Intent callAction = new Intent(this, MainActivity.class);
                Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setAction("android.intent.action.CANCEL");
                intent.putExtra("sender", sender);
                intent.putExtra("finderId", id);
                intent.putExtra("intent_uuid", UUID.randomUUID().toString());

                // A cancel only has an effect while a call is marked in progress; with no call
                // open, the push is ignored.
                if (dispatcher.closed) {
                    int overlay = 1;
                    // This is the same overlay test as in the call branch. Where the call screen
                    // could not have been opened from the background, a notification with the
                    // call_canceled text is posted and the dispatcher is reset.
                    if (Build.VERSION.SDK_INT >= 29 && !MyApplication.resumed && Build.VERSION.SDK_INT >= 29) {
                        Context context = MyApplication.getAppContext();
                        if (context != null) {
                            try {
                                boolean can = Settings.canDrawOverlays(context);
                                overlay = (can ? 1 : 0);
                            } catch (Throwable e) {
                                overlay = 1;
                            }
                        }
                    }

                    if (overlay == 0) {
                        CallHolder.notifier.showChatIntent(this, this.getString(R.string.call_canceled), id);
                        dispatcher.setClosed(false);
                        return;
                    }
                    // Without a main activity or a call fragment there is nothing to close on
                    // screen, so the same fallback notification is posted and the dispatcher is
                    // reset.
                    MainActivity mainActivity_1 = MyApplication.mainActivity;
                    if (mainActivity_1 == null) {
                        CallHolder.notifier.showChatIntent(this, this.getString(R.string.call_canceled), id);
                        dispatcher.setClosed(false);
                        return;
                    }
                    CallFragment callFragment = mainActivity_1.callFragment;
                    if (callFragment == null) {
                        CallHolder.notifier.showChatIntent(this, this.getString(R.string.call_canceled), id);
                        dispatcher.setClosed(false);
                        return;
                    }

                    // The fragment is reached on the main thread through a BackgroundTask that
                    // carries the finderId; on this path the method itself does not reset the
                    // dispatcher.
                    MyApplication.runOnMainThread(new BackgroundTask(17, callFragment, id));
                }
                return;
            } else if (type.equals("dismiss")) {
                String sender = (String) map.get("sender");
                String id = (String) map.get("finderId");

                Intent callAction = new Intent(this, MainActivity.class);
                Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setAction("android.intent.action.DISMISS");
                intent.putExtra("sender", sender);
                intent.putExtra("finderId", id);
                intent.putExtra("intent_uuid", UUID.randomUUID().toString());

                // A dismiss always resets the dispatcher, then passes the finderId to the script
                // layer, for example OnCallDismiss('f9'). The second runScript argument is false
                // here and true for the call and event scripts.
                dispatcher.setClosed(false);
                InterstitialAdHolder bridge = BridgeHolder.bridge;
                Locale US = Locale.US;
                bridge.runScript("AndroidHandler.OnCallDismiss('" + escapeScriptString(id) + "')", false);
                return;
            } else if (type.equals("chat")) {
                //app was in foreground don't show it.
                if (!MyApplication.resumed) {
                    // A chat push is shown only while the app is in the background; a missing or
                    // empty body is replaced with the new_chat_msg string.
                    String msg_1 = (String) map.get("body");
                    String url = (String) map.get("image");
                    if (msg_1 == null || msg_1.isEmpty()) {
                        msg_1 = this.getString(R.string.new_chat_msg);
                    }
                    String sender = (String) map.get("sender");
                    String isFollowing = (String) map.get("following");
                    Log.i("[BMD] FBMsgService", "msg=" + msg_1);
                    // Only the exact text "true" in following sets the last argument to true; a
                    // missing field or "TRUE" gives false.
                    if (isFollowing == null || !isFollowing.equals("true")) {
                        CallHolder.notifier.showChatAlarm(msg_1, sender, url, this, false);
                    } else {
                        CallHolder.notifier.showChatAlarm(msg_1, sender, url, this, true);
                    }
                    return;
                }
            } else if (type.equals("cafe")) {
                //app was in foreground don't show it.
                if (!MyApplication.resumed) {
                    // A cafe push uses the same background-only rule and the same body fallback as
                    // chat, but builds its notification here instead of through the helper.
                    String msg_1 = (String) map.get("body");
                    if (msg_1 == null || msg_1.isEmpty()) {
                        msg_1 = this.getString(R.string.new_chat_msg);
                    }
                    String sender = (String) map.get("sender");
                    String likeType = (String) map.get("liketype");
                    Log.i("[BMD] FBMsgService", "msg=" + msg_1);
                    String img_url;
                    // The superlike liketype picks the cake image and any other or missing value
                    // picks the coffee image; the path is loaded as an app asset, not downloaded.
                    if (likeType == null || !likeType.equals("superlike")) {
                        img_url = "public/images/linkle/etc/coffee.png";
                    } else {
                        img_url = "public/images/linkle/etc/cake.png";
                    }

                    NotificationHelper currentNoti = CallHolder.notifier;
                    // Alarm states are loaded lazily on first use, and each notification branch
                    // repeats this check before reading alarmStates.
                    if (!currentNoti.alarmsInitialized) {
                        currentNoti.initAlarmStates(this);
                    }

                    // Only a CAFEALARM state equal to ON posts a notification; any other value, or
                    // null for a missing key, shows nothing but still increases the badge count
                    // below.
                    Object value_1 = currentNoti.alarmStates.get("CAFEALARM");
                    AlarmMode alarmState = (AlarmMode) value_1;

                    boolean isNotBlank = (!img_url.isEmpty());
                    Bitmap icon;
                    if (isNotBlank) {
                        // 이미지 가져오는 소스
                        icon = ImageUtils.loadAssetBitmap(this, img_url);
                    } else {
                        icon = null;
                    }

                    // alarmState는 AlarmMode Enum Class이다.
                    // Enum Class 상수인 ON 하고 같아야 한다면,
                    // '==' 명령어를 사용한다.
                    // Java에서는 Enum Class 의 상수를 '==' 이용해 비교하면 된다.
                    if (alarmState == on) {
                        Intent callAction = new Intent(this, MainActivity.class);

                        callAction.setAction("android.intent.action.CAFE");
                        Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.putExtra("sender", sender);
                        intent.putExtra("intent_uuid", UUID.randomUUID().toString());
                        // FLAG_IMMUTABLE is required from API 31, where every PendingIntent must
                        // declare its mutability. Request code 0 with the same action and
                        // component matches an earlier, still-live PendingIntent for this action.
                        // FLAG_UPDATE_CURRENT gives that earlier one this notification's extras.
                        // FLAG_ONE_SHOT lets it be sent only once.
                        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // The builder starts with no channel; the channel id is set further down
                        // on API 26 and later.
                        NotificationCompat.Builder bigTextStyle = new NotificationCompat.Builder(this, (String) null);

                        bigTextStyle.setContentTitle(this.getString(R.string.app_name));
                        bigTextStyle.setContentText(msg_1);

                        boolean z_1 = currentNoti.isSamsung;
                        if (z_1) {
                            bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                            bigTextStyle.setColor(-15064194);
                        } else {
                            bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                            bigTextStyle.setColor(-10345746);
                        }

                        NotificationCompat.BigTextStyle bigTextStyle_1 = new NotificationCompat.BigTextStyle();
                        bigTextStyle_1.bigText(msg_1);
                        bigTextStyle.setStyle(bigTextStyle_1);
                        if (icon != null) {
                            bigTextStyle.setLargeIcon(icon);
                        }
                        // Defaults 3 combines DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2); priority
                        // 2 is PRIORITY_MAX, which sets how prominent the notification is on
                        // versions before API 26, where channels do not apply.
                        bigTextStyle.setDefaults(3);
                        if (pi != null) {
                            bigTextStyle.setContentIntent(pi);
                        }

                        bigTextStyle.setAutoCancel(true);
                        bigTextStyle.setPriority(2);
                        if (Build.VERSION.SDK_INT >= 26) {
                            bigTextStyle.setChannelId("BERMUDA_CAFE_NOTIFICATION");
                        }
                        // Every branch posts with notification id 0, so each new notification from
                        // this service replaces the one shown before it.
                        notificationManager.notify(0, bigTextStyle.build());
                    }

                    // The badge count goes up by one for each cafe push handled in the background,
                    // whether or not a notification was posted.
                    if (!MyApplication.resumed) {
                        currentNoti.updateBadgeCount(this, 1);
                    }
                    return;
                }
                return;
            } else if (type.equals("feed")) {
                //app was in foreground don't show it.
                if (!MyApplication.resumed) {
                    // A feed push mirrors chat: background only, the same body fallback, and the
                    // helper builds the notification.
                    String msg_1 = (String) map.get("body");
                    String url = (String) map.get("image");
                    if (msg_1 == null || msg_1.isEmpty()) {
                        msg_1 = this.getString(R.string.new_chat_msg);
                    }
                    String sender = (String) map.get("sender");
                    String isFollowing = (String) map.get("following");
                    String largePreview = (String) map.get("largePreview");
                    // The large preview is used only when largePreview is exactly "true"; a
                    // missing field gives false.
                    boolean showLargePreview = largePreview != null && largePreview.equals("true");
                    Log.i("[BMD] FBMsgService", "msg=" + msg_1);
                    if (isFollowing == null || !isFollowing.equals("true")) {
                        CallHolder.notifier.showFeedAlarm(msg_1, sender, url, this, showLargePreview);
                    } else {
                        CallHolder.notifier.showFeedAlarm(msg_1, sender, url, this, showLargePreview);
                    }
                    return;
                }
            } else if (type.equals("userlogin")) {
                {
                    // Unlike chat, feed, cafe and scene, a userlogin push is handled even while
                    // the app is resumed. It needs a non-empty title, and an empty desc falls back
                    // to the title.
                    String sender = (String) map.get("sender");
                    String title = (String) map.get("title");
                    String desc = (String) map.get("desc");
                    String largePreview = (String) map.get("image");
                    boolean notEmpty = !TextUtils.isEmpty(title);
                    if (notEmpty) {
                        if (TextUtils.isEmpty(desc)) {
                            desc = title;
                        }
                        android.util.Log.i("[BMD] FBMsgService", "title=" + title);

                        NotificationHelper currentNoti = CallHolder.notifier;
                        if (!currentNoti.alarmsInitialized) {
                            currentNoti.initAlarmStates(this);
                        }
                        // The general ALARM state is checked here, and both ON and FOLLOWING allow
                        // the notification.
                        Object value_1 = currentNoti.alarmStates.get("ALARM");
                        AlarmMode alarmState = (AlarmMode) value_1;

                        boolean isNotBlank = (largePreview != null && !largePreview.isEmpty());
                        Bitmap icon = null;
                        if (isNotBlank) {
                            // The image is fetched on the calling thread; Firebase Messaging calls
                            // onMessageReceived off the main thread, and a null result just leaves
                            // the notification without a picture.
                            icon = NotificationHelper.downloadBitmap(largePreview);
                        }

                        // alarmState는 AlarmMode Enum Class이다.
                        // Enum Class 상수인 ON 하고 같아야 한다면,
                        // '==' 명령어를 사용한다.
                        // Java에서는 Enum Class 의 상수를 '==' 이용해 비교하면 된다.
                        if (alarmState == on || alarmState == AlarmMode.FOLLOWING) {
                            Intent callAction = new Intent(this, MainActivity.class);

                            callAction.setAction("android.intent.action.USERLOGIN");
                            Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.putExtra("sender", sender);
                            intent.putExtra("intent_uuid", UUID.randomUUID().toString());
                            // The USERLOGIN action makes this PendingIntent distinct from those of
                            // the other actions, because PendingIntent matching compares the
                            // action, even though each branch uses request code 0.
                            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder bigTextStyle = new NotificationCompat.Builder(this, (String) null);

                            bigTextStyle.setContentTitle(title);
                            bigTextStyle.setContentText(desc);

                            boolean z_1 = currentNoti.isSamsung;
                            if (z_1) {
                                bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                                bigTextStyle.setColor(-15064194);
                            } else {
                                bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                                bigTextStyle.setColor(-10345746);
                            }

                            NotificationCompat.BigTextStyle bigTextStyle_1 = new NotificationCompat.BigTextStyle();
                            bigTextStyle_1.bigText(title);
                            bigTextStyle.setStyle(bigTextStyle_1);
                            if (icon != null) {
                                // When a picture is present, BigPictureStyle replaces the
                                // BigTextStyle set just above, because a builder keeps only the
                                // last style given to it; the picture is also used as the large
                                // icon.
                                NotificationCompat.BigPictureStyle p_1 = new NotificationCompat.BigPictureStyle();
                                p_1.bigPicture(icon);
                                bigTextStyle.setStyle(p_1);
                                bigTextStyle.setLargeIcon(icon);
                            }
                            bigTextStyle.setDefaults(3);
                            if (pi != null) {
                                bigTextStyle.setContentIntent(pi);
                            }

                            bigTextStyle.setAutoCancel(true);
                            bigTextStyle.setPriority(2);
                            if (Build.VERSION.SDK_INT >= 26) {
                                bigTextStyle.setChannelId("BERMUDA_CHATTING_NOTIFICATION");
                            }
                            notificationManager.notify(0, bigTextStyle.build());
                        } else if (alarmState != AlarmMode.OFF) {
                            Objects.toString(alarmState);
                        }

                        // The badge count only goes up while the app is in the background, even
                        // though this notification can be posted in the foreground.
                        if (!MyApplication.resumed) {
                            currentNoti.updateBadgeCount(this, 1);
                        }
                    }
                }
                return;
            } else if (type.equals("scene")) {
                //app was in foreground don't show it.
                if (!MyApplication.resumed) {
                    // A scene push is shown only in the background; sceneId, subId and subType are
                    // passed to MainActivity as intent extras so it can open that item.
                    String sender = (String) map.get("sender");
                    String ref_id = (String) map.get("sceneId");
                    String sub_id = (String) map.get("subId");
                    String sub_type = (String) map.get("subType");
                    String title = (String) map.get("title");
                    String desc = (String) map.get("desc");
                    String largePreview = (String) map.get("image");
                    boolean notEmpty = !TextUtils.isEmpty(title);
                    if (notEmpty) {
                        if (TextUtils.isEmpty(desc)) {
                            desc = title;
                        }
                        android.util.Log.i("[BMD] FBMsgService", "title=" + title);

                        NotificationHelper currentNoti = CallHolder.notifier;
                        if (!currentNoti.alarmsInitialized) {
                            currentNoti.initAlarmStates(this);
                        }
                        Object value_1 = currentNoti.alarmStates.get("ALARM");
                        AlarmMode alarmState = (AlarmMode) value_1;

                        boolean isNotBlank = (largePreview != null && !largePreview.isEmpty());
                        Bitmap icon = null;
                        if (isNotBlank) {
                            icon = NotificationHelper.downloadBitmap(largePreview);
                        }

                        // alarmState는 AlarmMode Enum Class이다.
                        // Enum Class 상수인 ON 하고 같아야 한다면,
                        // '==' 명령어를 사용한다.
                        // Java에서는 Enum Class 의 상수를 '==' 이용해 비교하면 된다.
                        if (alarmState == on) {
                            Intent callAction = new Intent(this, MainActivity.class);

                            callAction.setAction("android.intent.action.SCENE");
                            Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.putExtra("sender", sender);
                            intent.putExtra("sceneId", ref_id);
                            intent.putExtra("subId", sub_id);
                            intent.putExtra("subType", sub_type);
                            intent.putExtra("intent_uuid", UUID.randomUUID().toString());
                            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder bigTextStyle = new NotificationCompat.Builder(this, (String) null);

                            bigTextStyle.setContentTitle(title);
                            bigTextStyle.setContentText(desc);

                            boolean z_1 = currentNoti.isSamsung;
                            if (z_1) {
                                bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                                bigTextStyle.setColor(-15064194);
                            } else {
                                bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                                bigTextStyle.setColor(-10345746);
                            }

                            NotificationCompat.BigTextStyle bigTextStyle_1 = new NotificationCompat.BigTextStyle();
                            // The expanded text here is desc, while userlogin expands the title.
                            bigTextStyle_1.bigText(desc);
                            bigTextStyle.setStyle(bigTextStyle_1);
                            if (icon != null) {
                                NotificationCompat.BigPictureStyle p_1 = new NotificationCompat.BigPictureStyle();
                                p_1.bigPicture(icon);
                                bigTextStyle.setStyle(p_1);
                                bigTextStyle.setLargeIcon(icon);
                            }
                            bigTextStyle.setDefaults(3);
                            if (pi != null) {
                                bigTextStyle.setContentIntent(pi);
                            }

                            bigTextStyle.setAutoCancel(true);
                            bigTextStyle.setPriority(2);
                            if (Build.VERSION.SDK_INT >= 26) {
                                bigTextStyle.setChannelId("BERMUDA_FEED_NOTIFICATION");
                            }
                            notificationManager.notify(0, bigTextStyle.build());
                        } else if (alarmState != AlarmMode.OFF) {
                            Objects.toString(alarmState);
                        }

                        if (!MyApplication.resumed) {
                            currentNoti.updateBadgeCount(this, 1);
                        }
                    }
                }
                return;
            } else if (type.equals("event_ads")) {
                // An event_ads push either goes to the script layer or becomes a notification,
                // depending on whether the app is resumed.
                String title = (String) map.get("title");
                String body = (String) map.get("body");
                String ref_page = (String) map.get("page");
                String query = (String) map.get("params");
                String topic = (String) map.get("topic");

                // Example: app resumed with topic t1, page null and params p gives
                // OnEventNotiReceivedOnForeground('t1', 'null', 'p'). When the app is resumed but
                // topic is empty, control moves to the else branch, whose resumed check fails, so
                // nothing happens.
                if (MyApplication.resumed && !TextUtils.isEmpty(topic)) {
                    Locale locale = Locale.US;
                    // AndroidHandler.OnEventNotiReceivedOnForeground('topic', 'page', 'params')
                    String on_call_receive = "AndroidHandler.OnEventNotiReceivedOnForeground('" + escapeScriptString(topic) + "', '" + escapeScriptString(ref_page) + "', '" + escapeScriptString(query) + "')";
                    BridgeHolder.bridge.runScript(on_call_receive, true);
                } else {
                    //app was in foreground don't show it.
                    if (!MyApplication.resumed) {
                        NotificationHelper currentNoti = CallHolder.notifier;
                        if (!currentNoti.alarmsInitialized) {
                            currentNoti.initAlarmStates(this);
                        }

                        // The general ALARM state governs event notifications too, and both ON and
                        // FOLLOWING allow them.
                        Object value_1 = currentNoti.alarmStates.get("ALARM");
                        AlarmMode alarmState = (AlarmMode) value_1;

                        // alarmState는 AlarmMode Enum Class이다.
                        // Enum Class 상수인 ON 하고 같아야 한다면,
                        // '==' 명령어를 사용한다.
                        // Java에서는 Enum Class 의 상수를 '==' 이용해 비교하면 된다.
                        if (alarmState == on || alarmState == AlarmMode.FOLLOWING) {
                            Intent callAction = new Intent(this, MainActivity.class);

                            callAction.setAction("android.intent.action.EVENT_ADS");
                            Intent intent = callAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // page, params and topic go to MainActivity as extras. This intent has
                            // no intent_uuid, so two event pushes with the same values produce
                            // identical extras.
                            intent.putExtra("page", ref_page);
                            intent.putExtra("params", query);
                            intent.putExtra("topic", topic);

                            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder bigTextStyle = new NotificationCompat.Builder(this, (String) null);

                            bigTextStyle.setContentTitle(title);
                            bigTextStyle.setContentText(body);

                            boolean z_1 = currentNoti.isSamsung;
                            if (z_1) {
                                bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                                bigTextStyle.setColor(-15064194);
                            } else {
                                bigTextStyle.setSmallIcon(R.mipmap.nt_linkle);
                                bigTextStyle.setColor(-10345746);
                            }

                            NotificationCompat.BigTextStyle bigTextStyle_1 = new NotificationCompat.BigTextStyle();
                            bigTextStyle_1.bigText(body);
                            bigTextStyle.setStyle(bigTextStyle_1);
                            // Unlike userlogin and scene, this branch never attaches a picture, so
                            // only the big text style is used.
                            bigTextStyle.setDefaults(3);
                            if (pi != null) {
                                bigTextStyle.setContentIntent(pi);
                            }

                            bigTextStyle.setAutoCancel(true);
                            bigTextStyle.setPriority(2);
                            if (Build.VERSION.SDK_INT >= 26) {
                                bigTextStyle.setChannelId("BERMUDA_EVENT_NOTIFICATION");
                            }
                            notificationManager.notify(0, bigTextStyle.build());
                        } else if (alarmState != AlarmMode.OFF) {
                            Objects.toString(alarmState);
                        }

                        // The badge count goes up for each event push handled in the background,
                        // whatever the alarm state is.
                        if (!MyApplication.resumed) {
                            currentNoti.updateBadgeCount(this, 1);
                        }
                    }
                }
            }
        }
    }
}
