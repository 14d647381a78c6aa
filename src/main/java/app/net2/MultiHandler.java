/*
 * A grab-bag handler whose owner and state fields take a different role for each constructor. It
 * covers several jobs: it JSON-quotes option names into a Headers value, trims long stack traces,
 * keeps a per-action map of face-gesture strategies, and fills a reusable FrameState for a
 * settings engine. It also writes HTTP/2 frame logs through a Logger and Level, reacts to Facebook
 * and Google sign-in results, and fetches, caches and publishes settings JSON. Each method casts
 * owner and state to the types its constructor stored, so a method only works on an instance built
 * for that role.
 */
package app.net2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import app.bridge.AppContainer;
import app.bridge.ImageUtils;

import com.facebook.login.LoginResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import app.callback.LegacySettingsParser;

import app.frame.FrameState;

import app.settings.SettingsParserV3;

import result.SettingsEngine;

import appdata.Log2;
import appdata.TimeSource;

import app.io.BufferSource;
import app.io.ByteString;
import app.io.Headers;
import app.io.HeadersFactory;

import org.json.JSONException;
import org.json.JSONObject;

import ui.DispatchTask;

import ui.bridge.InstallationInfo;

import vixr.bermuda.MyApplication;

import app.transport.Http2Logger;
import app.transport.SettingId;

import app.face.CountingStrategy;
import app.face.FaceAction;
import app.face.FrameStrategy;
import app.face.WinkStrategy;

import app.solver.SettingsController;
import app.solver.SettingsSnapshot;
import callback.TaskCallbackState;

import app.cache.SettingsCacheFile;
import app.cache.SettingsData;

import app.login.CallbackTask;
import app.login.FacebookLogin;
import app.login.GoogleLogin;
import app.login.ResultCallback;

import app.http2.ErrorCode;

import app.font.ResourceAdapter;

import app.chat.core.StreamUtils;

import app.tracking.EventTracker;

import render.gl.ActionTask;

import app.text.FontFamilyResult;

import app.format.FrameTypeNames;

import app.exec.ExecutorHolder;

import app.config.SettingsRequest;

import app.fetch.SettingsFetchTask;

import app.check.Preconditions;

import app.stack.StackTrimmer;

import app.trace.StackTraceFilter;

/*
 * 按 kind 区分用途的多功能类：owner 与 state 的含义随 kind 而变。
 */
public class MultiHandler implements SuccessContinuation, FacebookCallback, OnCompleteListener, StackTraceFilter {
  /**
   * Fixed at construction, either by a specific constructor (0, 1, 3, 4, 8, 9) or by the caller;
   * only toString reads it.
   */
  public final int kind;
  /**
   * Role depends on the constructor: Headers, application Context, log Level, StackTrimmer,
   * SettingsEngine, SettingsController, or a login or request object.
   */
  public Object owner;
  /**
   * Companion to owner: names array, list, HashMap, FrameState, Logger, filter array, or a
   * callback or executor holder.
   */
  public Object state;

  /**
   * Each name is wrapped as a quoted string, with escapes from the replacement table. The opening
   * quote is then read off, so each stored ByteString is the escaped text plus a trailing quote.
   * For example, x followed by U+2028 and y becomes x, the six-character escape, y and a quote.
   */
  public static MultiHandler fromStrings(String... names) {
    try {
      if (false) {
        throw (IOException) null;
      }
      // One shared buffer serves all names; reading the full size after each name empties it for
      // the next one.
      ByteString[] encoded = new ByteString[names.length];
      BufferSource buffer = new BufferSource();
      for (int index = 0; index < names.length; index++) {
        String s = names[index];
        String[] replacements = CameraManager2.replacementChars;
        // 34 is the double-quote character.
        buffer.writeByte(34);
        int checkedMaximum = s.length();
        int last = 0;
        for (int pos = 0; pos < checkedMaximum; pos++) {
          char charAt = s.charAt(pos);
          String replacement;
          if (charAt < 128) {
            replacement = replacements[charAt];
            // ASCII characters with no table entry stay in the pending run and are copied later in
            // one write.
            if (replacement == null) {
              continue;
            }
          } else if (charAt == 8232) {
            replacement = "\\u2028";
          } else {
            if (charAt != 8233) {
              continue;
            }
            replacement = "\\u2029";
          }
          // Copies the unescaped run since the last replacement before writing the escape.
          if (last < pos) {
            buffer.writeUtf8(last, pos, s);
          }
          buffer.writeUtf8(replacement);
          last = pos + 1;
        }
        // Flushes the run left after the last escaped character.
        if (last < checkedMaximum) {
          buffer.writeUtf8(last, checkedMaximum, s);
        }
        buffer.writeByte(34);
        // 去掉开头的引号
        buffer.readByte();
        encoded[index] = buffer.readByteString(buffer.size);
      }
      // The names array is cloned, so later changes to the caller's array do not reach this
      // handler's state.
      return new MultiHandler(names.clone(), HeadersFactory.of(encoded));
    } catch (IOException e2) {
      Log2.report(e2);
      return null;
    }
  }

  /**
   * Hex of at most 64 bytes; a 100-byte buffer yields 128 hex digits followed by "...".
   */
  public static String toHexPreview(BufferSource buffer) {
    long size = buffer.size;
    if (size <= 64L) {
      return buffer.snapshot().hex();
    }
    return buffer.snapshot((int) Math.min(size, 64L)).hex() + "...";
  }

  /**
   * Traces of 1024 frames or fewer pass through untouched. Otherwise only filters[0] is applied,
   * so the array needs at least one element. If the result still exceeds 1024, the StackTrimmer in
   * owner cuts it further.
   */
  @Override
  public StackTraceElement[] trim(StackTraceElement[] frames) {
    if (frames.length <= 1024) {
      return frames;
    }
    StackTraceFilter[] filters = (StackTraceFilter[]) this.state;
    StackTraceElement[] trimmed = frames;
    for (int i = 0; i < 1; i++) {
      StackTraceFilter filter = filters[i];
      if (trimmed.length <= 1024) {
        break;
      }
      trimmed = filter.trim(frames);
    }
    return trimmed.length > 1024 ? ((StackTrimmer) this.owner).trim(trimmed) : trimmed;
  }

  /**
   * Locks the map itself and creates a strategy at most once per action. A null from
   * createStrategy is stored too, so that action is never retried.
   */
  public void ensureStrategy(FaceAction action) {
    synchronized (this.state) {
      if (!((HashMap) this.state).containsKey(action)) {
        ((HashMap) this.state).put(action, createStrategy(action));
      }
    }
  }

  /**
   * Chooses by enum ordinal, so reordering FaceAction constants changes the mapping. Ordinals 1, 2
   * and 3 give counting strategies with 1, 2 and 0; ordinals 4 to 6 give wink strategies for left,
   * right and both; anything else gives null.
   */
  public FrameStrategy createStrategy(FaceAction target) {
    switch (target.ordinal()) {
      case 1:
        return new CountingStrategy(this, 1);
      case 2:
        return new CountingStrategy(this, 2);
      case 3:
        return new CountingStrategy(this, 0);
      case 4:
        return new WinkStrategy(FaceAction.WINK_LEFT, this);
      case 5:
        return new WinkStrategy(FaceAction.WINK_RIGHT, this);
      case 6:
        return new WinkStrategy(FaceAction.WINK_BOTH, this);
      default:
        return null;
    }
  }

  /**
   * The first query for an action only registers its strategy and reports false; later queries ask
   * the strategy. The nested lock in ensureStrategy is the same monitor and Java locks are
   * reentrant.
   */
  public boolean isActionDetected(FaceAction action) {
    synchronized (this.state) {
      if (!((HashMap) this.state).containsKey(action)) {
        ensureStrategy(action);
        action.toString();
        return false;
      }
      FrameStrategy strategy = (FrameStrategy) ((HashMap) this.state).get(action);
      // A stored null strategy always reads as not detected.
      return strategy == null ? false : strategy.isDetected();
    }
  }

  /**
   * The frame state argument is ignored. The int-8 constructor leaves owner null, so this then
   * returns null.
   */
  public Object getEngine(FrameState frameState) {
    return ((SettingsEngine) this.owner);
  }

  /**
   * Overwrites all seven fields of the single shared FrameState on each call, so values from the
   * previous call are lost.
   */
  public Object configure(float first, float second, Object firstItem, Object secondItem, float third, float fourth, float fifth) {
    FrameState page = (FrameState) this.state;
    page.first = first;
    page.second = second;
    page.firstItem = firstItem;
    page.secondItem = secondItem;
    page.third = third;
    page.fourth = fourth;
    page.fifth = fifth;
    return getEngine(page);
  }

  /**
   * Logging is enabled only when the Logger in state accepts the Level in owner; the int
   * constructor's default case sets FINE.
   */
  public boolean isLoggable() {
    return ((Logger) this.state).isLoggable((Level) this.owner);
  }

  /**
   * Checking first avoids building the message and hex preview when the level is off.
   */
  public void logData(int direction, int streamId, BufferSource source, int length, boolean endStream) {
    if (isLoggable()) {
      ((Logger) this.state).log((Level) this.owner, FrameTypeNames.nameOf(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + toHexPreview(source));
    }
  }

  /**
   * Debug data is copied into a fresh buffer only so toHexPreview can be reused. The length shows
   * the full size while the bytes are capped at 64.
   */
  public void logGoAway(int direction, int lastStreamId, ErrorCode errorCode, ByteString debugData) {
    if (isLoggable()) {
      Logger logger = (Logger) this.state;
      Level level = (Level) this.owner;
      String directionName = FrameTypeNames.nameOf(direction);
      String errorName = errorCode+"";
      int length = debugData.size();
      BufferSource buffer = new BufferSource();
      buffer.write(debugData);
      logger.log(level, directionName + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + errorName + " length=" + length + " bytes=" + toHexPreview(buffer));
    }
  }

  /**
   * The payload is printed as a decimal number, and the message always says ack=false.
   */
  public void logPing(int direction, long payload) {
    if (isLoggable()) {
      ((Logger) this.state).log((Level) this.owner, FrameTypeNames.nameOf(direction) + " PING: ack=false bytes=" + payload);
    }
  }

  public void logRstStream(int direction, int streamId, ErrorCode errorCode) {
    if (isLoggable()) {
      ((Logger) this.state).log((Level) this.owner, FrameTypeNames.nameOf(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode);
    }
  }

  /**
   * Only settings whose id is set are included, each keyed by its SettingId with the value from
   * the int array at that id. EnumMap prints them in enum declaration order.
   */
  public void logSettings(int direction, FontFamilyResult settings) {
    if (isLoggable()) {
      Logger logger = (Logger) this.state;
      Level level = (Level) this.owner;
      StringBuilder sb = new StringBuilder();
      sb.append(FrameTypeNames.nameOf(direction));
      sb.append(" SETTINGS: ack=false settings=");
      EnumMap enumMap = new EnumMap(SettingId.class);
      for (SettingId settingId : SettingId.values()) {
        if (settings.isSet(settingId.id)) {
          enumMap.put(settingId, Integer.valueOf(((int[]) settings.values)[settingId.id]));
        }
      }
      sb.append(enumMap.toString());
      logger.log(level, sb.toString());
    }
  }

  public void logWindowUpdate(int direction, long windowSizeIncrement, int streamId) {
    if (isLoggable()) {
      ((Logger) this.state).log((Level) this.owner, FrameTypeNames.nameOf(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + windowSizeIncrement);
    }
  }

  /**
   * The tracker getClass calls only dereference it; a null tracker throws before the flag is
   * cleared.
   */
  @Override
  public void onCancel() {
    AppContainer.tracker.getClass();
    ((FacebookLogin) this.owner).loginStarted = false;
  }

  @Override
  public void onComplete(Task task) {
    CallbackTask callbackTask = (CallbackTask) this.state;
    try {
      GoogleSignInAccount account = (GoogleSignInAccount) task.getResult(ApiException.class);
      ((GoogleLogin) this.owner).handleAccount(account, new ResultCallback(callbackTask, 1));
    } catch (Throwable th) {
      ImageUtils.logException(th);
      EventTracker tracker = AppContainer.tracker;
      tracker.getClass();
      if (callbackTask != null) {
        tracker.dispatch(new ActionTask(8, tracker, callbackTask), null);
      }
    }
  }

  /**
   * The error is posted to the main thread. Exceptions there are only logged, and loginStarted is
   * cleared in every case.
   */
  @Override
  public void onError(FacebookException error) {
    try {
      MyApplication.runOnMainThread(new DispatchTask(7, this, error));
      EventTracker tracker = AppContainer.tracker;
      error.getLocalizedMessage();
      tracker.getClass();
    } catch (Exception e2) {
      ImageUtils.logException(e2);
    }
    ((FacebookLogin) this.owner).loginStarted = false;
  }

  /**
   * A login is delivered with the provider id and user info only when handleAccessToken accepts
   * the token. loginStarted is reset on every path, including exceptions.
   */
  @Override
  public void onSuccess(Object obj) {
    LoginResult result = (LoginResult) obj;
    TaskCallbackState callback = (TaskCallbackState) this.state;
    FacebookLogin fb = (FacebookLogin) this.owner;
    try {
      if (fb.handleAccessToken(result.getAccessToken())) {
        EventTracker tracker = AppContainer.tracker;
        String str = fb.providerId;
        String str2 = fb.userInfo;
        tracker.getClass();
        EventTracker.deliverLogin(callback, str, str2);
      } else {
        EventTracker tracker2 = AppContainer.tracker;
        tracker2.getClass();
      }
    } catch (Throwable th) {
      ImageUtils.logException(th);
      EventTracker tracker3 = AppContainer.tracker;
      th.getMessage();
      tracker3.getClass();
    }
    fb.loginStarted = false;
  }

  @Override
  public Task then(Object obj) throws InterruptedException, ExecutionException, JSONException {
    SettingsRequest request = (SettingsRequest) this.owner;
    JSONObject jSONObject = (JSONObject) ((ExecutorHolder) this.state).worker.executor.submit(new SettingsFetchTask(this, 5)).get();
    FileWriter fileWriter = null;
    if (jSONObject != null) {
      ResourceAdapter parser = (ResourceAdapter) request.parser;
      parser.getClass();
      // A settings_version of 3 selects the V3 parser and any other value selects the legacy one.
      // A missing version makes getInt throw JSONException out of this method.
      SettingsData settings = (jSONObject.getInt("settings_version") != 3 ? new LegacySettingsParser() : new SettingsParserV3()).parseSettingsJson((TimeSource) parser.wrapped, jSONObject);
      SettingsCacheFile cacheFile = (SettingsCacheFile) request.cacheFile;
      long expiresAt = settings.expiresAt;
      cacheFile.getClass();
      Log.isLoggable("FirebaseCrashlytics", 2);
      // expires_at is added to the JSON before it is cached. Write failures are swallowed, and the
      // writer is closed quietly even if it was never opened.
      try {
        jSONObject.put("expires_at", expiresAt);
        fileWriter = new FileWriter((File) cacheFile.file);
        fileWriter.write(jSONObject.toString());
        fileWriter.flush();
      } catch (Exception e) {
      } finally {
        StreamUtils.closeQuietly(fileWriter);
      }
      jSONObject.toString();
      Log.isLoggable("FirebaseCrashlytics", 3);
      // The current instance id is stored in the Crashlytics preferences before the new settings
      // are published.
      String instanceId = (String) ((InstallationInfo) request.installation).instanceId;
      SharedPreferences.Editor edit = ((Context) request.context).getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
      edit.putString("existing_instance_identifier", instanceId);
      edit.apply();
      ((AtomicReference) request.settings).set(settings);
      ((TaskCompletionSource) ((AtomicReference) request.settingsTask).get()).trySetResult(settings);
    }
    // Settings are set in the reference first, then the pending TaskCompletionSource is completed;
    // trySetResult has no effect on an already completed task.
    return Tasks.forResult(null);
  }

  /**
   * For kind 4 this prints the first nine strengths, then the snapshot. The SettingsController
   * constructor leaves state null, so until it is assigned the output is "[ ] null".
   */
  @Override
  public String toString() {
    switch (this.kind) {
      case 4:
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        if (((SettingsSnapshot) this.state) != null) {
          for (int i = 0; i < 9; i++) {
            sb.append(((SettingsSnapshot) this.state).strengths[i]).append(" ");
          }
        }
        sb.append("] ").append((SettingsSnapshot) this.state);
        return sb.toString();
      default:
        return super.toString();
    }
  }

  /**
   * Stores the application context rather than the given one, with an empty list as state.
   */
  public MultiHandler(Context context) {
    kind = 1;
    this.state = new ArrayList();
    this.owner = context.getApplicationContext();
  }

  public MultiHandler(String[] strArr, Headers headers) {
    kind = 0;
    this.state = strArr;
    this.owner = headers;
  }

  public MultiHandler(int i, Object obj, Object obj2) {
    this.kind = i;
    this.owner = obj;
    this.state = obj2;
  }

  /**
   * Pairs the filters with a StackTrimmer built with 13 for the fallback cut in trim.
   */
  public MultiHandler(StackTraceFilter[] filters) {
    this.kind = 9;
    this.state = filters;
    this.owner = new StackTrimmer(13);
  }

  public MultiHandler(SettingsEngine engine) {
    kind = 8;
    this.state = new FrameState(0);
    this.owner = engine;
  }

  public MultiHandler(SettingsController settingsController) {
    kind = 4;
    this.owner = settingsController;
  }

  /**
   * Kinds 3 and 8 get an empty map or FrameState. Any other value keeps its kind but sets up
   * HTTP/2 logging at FINE on the Http2Logger logger.
   */
  public MultiHandler(int kind) {
    this.kind = kind;
    switch (kind) {
      case 3:
        this.state = new HashMap();
        this.owner = null;
        return;
      case 8:
        this.state = new FrameState(0);
        this.owner = null;
        return;
      default:
        {
          Level level = Level.FINE;
          Logger logger = Logger.getLogger(Http2Logger.class.getName());
          Preconditions.checkNotNull(level, "level");
          this.owner = level;
          Preconditions.checkNotNull(logger, "logger");
          this.state = logger;
          return;
        }
    }
  }

}
