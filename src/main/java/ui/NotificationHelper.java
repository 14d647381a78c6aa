package ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.linklemobile.linkle.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.bridge.AppPrefs;
import app.bridge.ImageUtils;

import java.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;
import vixr.bermuda.MyFirebaseMessagingService;

/**
 * Creates the app's notification channels on API 26+ and posts call, chat and feed notifications.
 * Chat and feed are gated by alarm modes that are loaded from preferences on first use.
 */
public final class NotificationHelper
{
  /**
   * Maps a preference key such as "ALARM" or "FEEDALARM" to its AlarmMode. initAlarmStates fills
   * it.
   */
  public final HashMap alarmStates = new HashMap();
  /**
   * Starts at -1 so that the first updateBadgeCount with a non-negative count always broadcasts.
   */
  public int           badgeCount      = -1;
  public boolean       alarmsInitialized = false;
  public final boolean isSamsung      = "samsung".equalsIgnoreCase( Build.MANUFACTURER );

  public NotificationHelper()
  {
    // Channels exist only from API 26. Below that the constructor creates nothing.
    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) return;

    Context ctx = MyApplication.getAppContext();
    // Falls back to the main activity. If both are null, no channel is created and every later
    // channel lookup reports the channel as disabled.
    if( ctx == null )
    {
      ImageUtils.logException( new RuntimeException( "getAppContext() == null" ) );
      ctx = MyApplication.mainActivity;
      if( ctx == null )
      {
        ImageUtils.logException( new RuntimeException( "getMainActivity() == null" ) );
        return;
      }
    }

    NotificationManager nm = (NotificationManager) ctx.getSystemService( Context.NOTIFICATION_SERVICE );
    String name = ctx.getString( R.string.message );
    // These channel IDs must match the ones used when posting and in initAlarmStates. Android
    // keeps an existing channel's importance, vibration and sound, so changing them here has no
    // effect until the ID changes.
    NotificationChannel channel = new NotificationChannel( "BERMUDA_CHATTING_NOTIFICATION", name, NotificationManager.IMPORTANCE_HIGH );
    channel.enableVibration( true );
    nm.createNotificationChannel( channel );

    name = "LOVE LINK";
    channel = new NotificationChannel( "BERMUDA_CAFE_NOTIFICATION", name, NotificationManager.IMPORTANCE_HIGH );
    channel.enableVibration( false );
    nm.createNotificationChannel( channel );

    name = ctx.getString( R.string.feed );
    channel = new NotificationChannel( "BERMUDA_FEED_NOTIFICATION", name, NotificationManager.IMPORTANCE_HIGH );
    channel.enableVibration( false );
    nm.createNotificationChannel( channel );

    name = ctx.getString( R.string.event_ads );
    channel = new NotificationChannel( "BERMUDA_EVENT_NOTIFICATION", name, NotificationManager.IMPORTANCE_HIGH );
    channel.enableVibration( false );
    nm.createNotificationChannel( channel );

    name = ctx.getString( R.string.call_background );
    channel = new NotificationChannel( "BERMUDA_CALL_INNER_NOTIFICATION", name, NotificationManager.IMPORTANCE_HIGH );
    channel.enableVibration( true );
    nm.createNotificationChannel( channel );

    name = ctx.getString( R.string.call );
    channel = new NotificationChannel( "BERMUDA_CALL_NOTIFICATION", name, NotificationManager.IMPORTANCE_DEFAULT );
    channel.enableVibration( true );
    // Vibration patterns alternate delay and vibrate. 30 entries of 1000 ms give about 30 s in
    // total, with 15 s of vibration.
    long[] pattern = new long[30];
    Arrays.fill( pattern, 1000L );
    channel.setVibrationPattern( pattern );

    // There may be no default ringtone. In that case the channel keeps the default notification
    // sound.
    Uri ringtoneUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_RINGTONE );
    if( ringtoneUri != null )
    {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )
          .setUsage( AudioAttributes.USAGE_NOTIFICATION_RINGTONE )
          .build();
      channel.setSound( ringtoneUri, audioAttributes );
    }
    nm.createNotificationChannel( channel );
  }

  /**
   * Below API 26 only the app-wide switch counts. An empty ID, a missing channel or
   * IMPORTANCE_NONE all yield false.
   */
  public static boolean isChannelEnabled( Context ctx, String channelId )
  {
    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
      return NotificationManagerCompat.from( ctx ).areNotificationsEnabled();
    if( channelId.isEmpty() ) return false;
    NotificationManager nm = (NotificationManager) ctx.getSystemService( Context.NOTIFICATION_SERVICE );
    NotificationChannel ch = nm.getNotificationChannel( channelId );
    return ch != null
        && ch.getImportance() != NotificationManager.IMPORTANCE_NONE
        && NotificationManagerCompat.from( ctx ).areNotificationsEnabled();
  }

  /**
   * Blocks the calling thread on network I/O. Returns null on IOException or undecodable data, and
   * callers treat null as "no image".
   */
  public static Bitmap downloadBitmap( String urlString )
  {
    HttpURLConnection conn = null;
    try
    {
      URL url = new URL( urlString );
      conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument( url.openConnection() );
      conn.setDoInput( true );
      conn.connect();
      try( InputStream in = conn.getInputStream() )
      {
        return BitmapFactory.decodeStream( in );
      }
    }
    catch( IOException e )
    {
      return null;
    }
    finally
    {
      if( conn != null ) conn.disconnect();
    }
  }

  @SuppressWarnings( "deprecation" )
  public final void showCallNotification( Context ctx )
  {
    // 40 entries of 1000 ms, about 40 s. On API 26+ the channel's own 30-entry pattern and sound
    // apply instead of these builder settings.
    long[] pattern = new long[40];
    for( int i = 0; i < 40; i++ )
      pattern[i] = 1000L;

    NotificationManager nm = (NotificationManager) ctx.getSystemService( Context.NOTIFICATION_SERVICE );
    Notification.Builder builder = new Notification.Builder( ctx );
    builder.setDefaults( 0 );
    if( isSamsung )
      builder.setSmallIcon( R.mipmap.nt_linkle );
    else
      builder.setSmallIcon( R.mipmap.nt_linkle );
    builder.setContentTitle( ctx.getString( R.string.app_name ) );
    builder.setContentText( "You have a new call!" );
    builder.setVibrate( pattern );
    builder.setSound( Settings.System.DEFAULT_RINGTONE_URI );
    builder.setPriority( Notification.PRIORITY_DEFAULT );
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
      builder.setChannelId( "BERMUDA_CALL_NOTIFICATION" );
    // ID 100 keeps the call notification apart from the ID 0 used by inner-call, chat and feed
    // notifications. The next call notification replaces it.
    nm.notify( 100, builder.build() );
  }

  public final void showInnerCallNotification( Context ctx, String message, Intent intent )
  {
    Objects.toString( intent );
    // A disabled channel suppresses only the notification. The badge below is still updated.
    if( isChannelEnabled( ctx, "BERMUDA_CALL_INNER_NOTIFICATION" ) )
    {
      PendingIntent pendingIntent = PendingIntent.getActivity( ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
      NotificationManager nm = (NotificationManager) ctx.getSystemService( Context.NOTIFICATION_SERVICE );
      NotificationCompat.Builder builder = new NotificationCompat.Builder( ctx, (String) null );
      builder.setContentTitle( "Chatterly" );
      builder.setContentText( message );
      if( isSamsung )
      {
        builder.setSmallIcon( R.mipmap.nt_linkle );
        builder.setColor( -15064194 );
      }
      else
      {
        builder.setSmallIcon( R.mipmap.nt_linkle );
        builder.setColor( -10345746 );
      }
      NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
      style.bigText( message );
      builder.setStyle( style );
      builder.setDefaults( 3 );
      if( pendingIntent != null )
        builder.setContentIntent( pendingIntent );
      builder.setAutoCancel( true );
      builder.setPriority( NotificationCompat.PRIORITY_MAX );
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        builder.setChannelId( "BERMUDA_CALL_INNER_NOTIFICATION" );
      // ID 0 is shared with chat and feed notifications, so each new one replaces whichever was
      // shown last.
      nm.notify( 0, builder.build() );
    }
    // The badge is always set to 1 and only while the app is not resumed. Because updateBadgeCount
    // skips unchanged counts, repeated calls broadcast once.
    if( !MyApplication.resumed )
      updateBadgeCount( ctx, 1 );
  }

  /**
   * Opens the chat with sender, posted on the inner-call channel.
   */
  public final void showChatIntent( Context ctx, String message, String sender )
  {
    Intent intent = new Intent( ctx, MainActivity.class );
    intent.setAction( "android.intent.action.CHAT" );
    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
    intent.putExtra( "sender", sender );
    intent.putExtra( "intent_uuid", UUID.randomUUID().toString() );
    showInnerCallNotification( ctx, message, intent );
  }

  public final void showChatAlarm( String message, String sender, String url,
      MyFirebaseMessagingService service, boolean isFollow )
  {
    // States are loaded once on first use. Later preference or channel changes are seen only if
    // alarmsInitialized is reset.
    if( !alarmsInitialized ) initAlarmStates( service );

    AlarmMode alarmMode = (AlarmMode) alarmStates.get( "ALARM" );
    Bitmap bitmap = null;
    if( url != null && !url.isEmpty() )
      bitmap = downloadBitmap( url );

    // FOLLOWING shows only messages from followed senders. OFF, DISABLED and a missing entry
    // suppress the notification.
    if( alarmMode == AlarmMode.ON ||
        ( alarmMode == AlarmMode.FOLLOWING && isFollow ) )
    {
      Intent intent = new Intent( service, MainActivity.class );
      intent.setAction( "android.intent.action.CHAT" );
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.putExtra( "sender", sender );
      intent.putExtra( "intent_uuid", UUID.randomUUID().toString() );
      PendingIntent pi = PendingIntent.getActivity( service, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
      NotificationManager nm = (NotificationManager) service.getSystemService( Context.NOTIFICATION_SERVICE );
      NotificationCompat.Builder builder = new NotificationCompat.Builder( service, (String) null );
      builder.setContentTitle( service.getString( R.string.app_name ) );
      builder.setContentText( message );
      if( isSamsung )
      {
        builder.setSmallIcon( R.mipmap.nt_linkle );
        builder.setColor( -15064194 );
      }
      else
      {
        builder.setSmallIcon( R.mipmap.nt_linkle );
        builder.setColor( -10345746 );
      }
      NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
      textStyle.bigText( message );
      builder.setStyle( textStyle );
      // With an image, the picture style replaces the text style and the image also becomes the
      // large icon.
      if( bitmap != null )
      {
        NotificationCompat.BigPictureStyle bigPic = new NotificationCompat.BigPictureStyle();
        bigPic.bigPicture( bitmap );
        builder.setStyle( bigPic );
        builder.setLargeIcon( bitmap );
      }
      builder.setDefaults( 3 );
      if( pi != null )
        builder.setContentIntent( pi );
      builder.setAutoCancel( true );
      builder.setPriority( NotificationCompat.PRIORITY_MAX );
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        builder.setChannelId( "BERMUDA_CHATTING_NOTIFICATION" );
      nm.notify( 0, builder.build() );
    }
    if( !MyApplication.resumed )
      updateBadgeCount( service, 1 );
  }

  public final void showFeedAlarm( String message, String sender, String url,
      MyFirebaseMessagingService service, boolean largePreview )
  {
    if( !alarmsInitialized ) initAlarmStates( service );

    AlarmMode alarmMode = (AlarmMode) alarmStates.get( "FEEDALARM" );
    Bitmap bitmap = null;
    if( url != null && !url.isEmpty() )
      bitmap = downloadBitmap( url );

    // Unlike chat, the feed has no FOLLOWING rule here. Only ON shows the notification.
    if( alarmMode == AlarmMode.ON )
    {
      Intent intent = new Intent( service, MainActivity.class );
      intent.setAction( "android.intent.action.FEED" );
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.putExtra( "sender", sender );
      intent.putExtra( "intent_uuid", UUID.randomUUID().toString() );
      PendingIntent pi = PendingIntent.getActivity( service, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
      NotificationManager nm = (NotificationManager) service.getSystemService( Context.NOTIFICATION_SERVICE );
      NotificationCompat.Builder builder = new NotificationCompat.Builder( service, (String) null );
      builder.setContentTitle( service.getString( R.string.app_name ) );
      builder.setContentText( message );
      if( isSamsung )
      {
        builder.setSmallIcon( R.mipmap.nt_linkle );
        builder.setColor( -15064194 );
      }
      else
      {
        builder.setSmallIcon( R.mipmap.nt_linkle );
        builder.setColor( -10345746 );
      }
      NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
      textStyle.bigText( message );
      builder.setStyle( textStyle );
      if( bitmap != null )
      {
        // Feed images get the expanded picture only for followed senders. The large icon is set
        // for everyone.
        if( largePreview )
        {
          NotificationCompat.BigPictureStyle bigPic = new NotificationCompat.BigPictureStyle();
          bigPic.bigPicture( bitmap );
          builder.setStyle( bigPic );
        }
        builder.setLargeIcon( bitmap );
      }
      builder.setDefaults( 3 );
      if( pi != null )
        builder.setContentIntent( pi );
      builder.setAutoCancel( true );
      builder.setPriority( NotificationCompat.PRIORITY_MAX );
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        builder.setChannelId( "BERMUDA_FEED_NOTIFICATION" );
      nm.notify( 0, builder.build() );
    }
    if( !MyApplication.resumed )
      updateBadgeCount( service, 1 );
  }

  /**
   * Precedence is a disabled channel, then "true", then "false", then defaultMode. Any other
   * stored value, including the empty fallback, keeps defaultMode.
   */
  public final void loadAlarmState( Context ctx, String prefKey, AlarmMode defaultMode, String channelId )
  {
    String value = AppPrefs.instance.getString( ctx, prefKey, "", false );
    AlarmMode mode = defaultMode;
    // A switched-off notification channel overrides the stored preference
    if( !channelId.isEmpty() && !isChannelEnabled( ctx, channelId ) )
      mode = AlarmMode.DISABLED;
    else if( value != null && value.equals( "true" ) )
      mode = AlarmMode.ON;
    else if( value != null && value.equals( "false" ) )
      mode = AlarmMode.OFF;
    alarmStates.put( prefKey, mode );
  }

  public final void initAlarmStates( Context ctx )
  {
    loadAlarmState( ctx, "ALARM", AlarmMode.FOLLOWING, "BERMUDA_CHATTING_NOTIFICATION" );
    loadAlarmState( ctx, "CAFEALARM", AlarmMode.ON, "BERMUDA_CAFE_NOTIFICATION" );
    loadAlarmState( ctx, "FEEDALARM", AlarmMode.ON, "BERMUDA_FEED_NOTIFICATION" );
    loadAlarmState( ctx, "EVENTALARM", AlarmMode.ON, "BERMUDA_EVENT_NOTIFICATION" );
    // The empty channel ID skips the channel check, so this state depends only on the stored
    // preference.
    loadAlarmState( ctx, "EVENTNIGHTALARM", AlarmMode.ON, "" );
    alarmsInitialized = true;
  }

  /**
   * Skips the broadcast when the count is unchanged.
   */
  public final void updateBadgeCount( Context ctx, int count )
  {
    if( badgeCount == count ) return;
    Intent intent = new Intent( "android.intent.action.BADGE_COUNT_UPDATE" );
    intent.putExtra( "badge_count_package_name", ctx.getPackageName() );
    intent.putExtra( "badge_count_class_name", "vixr.bermuda.MainActivity" );
    intent.putExtra( "badge_count", count );
    intent.setFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
    ctx.sendBroadcast( intent );
    // Recorded only after the broadcast is sent.
    badgeCount = count;
  }
}
