package ui;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.view.View;
import android.widget.Toast;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.linklemobile.linkle.R;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import appevents.EventCategory;
import appevents.EventDispatcher;
import appevents.EventTracker;
import app.login.FacebookLogin;
import bridge.ErrorLog;
import builders.OutcomeBuilder;
import app.tasks4.HostResolver;
import com.facebook.FacebookException;
import events.EventPayload;
import flush.EventFlusher;
import guard.ClassFailureLog;
import app.net2.MultiHandler;
import perfproto.ProcessState;
import perfproto.TraceProtoBuilder;
import perfproto.TraceRecord;
import priority.UploadPriority;
import resolve.ResolveRequest;
import rpc.ConfigResult;
import ui.bridge.ConnectionListener;
import ui.bridge.FrozenMap;
import rpc.ResolveOutcome;
import ui.bridge.Status2;
import rpc.StatusOrValue;
import runtime.TransportHandle;
import runtime.TransportRuntimeHolder;
import runtime.TransportTarget;
import session.SessionUtils;
import verify.Checks;

import vixr.bermuda.MyApplication;

/**
 * A Runnable dispatched on opType. The types of param1 and param2 depend on it, and a mismatch
 * throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
   public final int opType;
   public final Object param1;
   public final Object param2;

   public DispatchTask(int type, Object first, Object second) {
      this.opType = type;
      this.param1 = first;
      this.param2 = second;
   }

   @Override
   public final void run() {
      EventDispatcher dispatcher = EventDispatcher.instance;
      int type = this.opType;
      Object second = this.param2;
      Object first = this.param1;
      switch(type) {
      case 0: {
         SplashFragment fragment = (SplashFragment)first;
         View view = (View)second;
         try {
            // Hides the view but keeps its layout space. Alpha is reset to 1 for when it is shown
            // again.
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1.0F);
            fragment.showLoginButtons();
         } catch (Exception e) {
            ErrorLog.logException(e);
         }
         return;
      }
      case 1: {
         String eventName = (String)first;
         EventPayload payload = (EventPayload)second;
         // Once a class has recorded a failure, its step is skipped for all later events. Dispatch
         // errors are charged to EventDispatcher and conversion errors to EventTracker.
         Set failedClasses = ClassFailureLog.failedClasses;
         if(!failedClasses.contains(EventTracker.class)) {
            try {
               List events = SessionUtils.toList(payload);
               if(!failedClasses.contains(EventDispatcher.class)) {
                  try {
                     dispatcher.dispatch(EventCategory.CUSTOM_APP_EVENTS, eventName, events);
                  } catch (Throwable e) {
                     ClassFailureLog.recordFailure(EventDispatcher.class, e);
                  }
               }
            } catch (Throwable e) {
               ClassFailureLog.recordFailure(EventTracker.class, e);
            }
         }
         return;
      }
      case 2: {
         ResolveRequest request = (ResolveRequest)first;
         OutcomeBuilder source = (OutcomeBuilder)second;
         ConnectionListener listener = (ConnectionListener)request.listener;
         OutcomeBuilder builder = ResolveOutcome.newBuilder();
         Status2 status = (Status2)source.result;
         Checks.requireNonNull(status, "status");
         StatusOrValue error = new StatusOrValue(status, null);
         // Only error statuses are allowed here. An OK status fails this check instead of reaching
         // the listener.
         Checks.requireCondition("cannot use OK status: %s", status, !status.isOk());
         builder.result = error;
         // Attributes and config come from the fresh builder, not from source.
         FrozenMap attributes = (FrozenMap)builder.attributes;
         ConfigResult config = (ConfigResult)builder.config;
         listener.onResolved(new ResolveOutcome(error, attributes, config));
         return;
      }
      case 3: {
         ResolveRequest request = (ResolveRequest)first;
         OutcomeBuilder source = (OutcomeBuilder)second;
         ConnectionListener listener = (ConnectionListener)request.listener;
         StatusOrValue result = (StatusOrValue)source.result;
         FrozenMap attributes = (FrozenMap)source.attributes;
         ConfigResult config = (ConfigResult)source.config;
         // Passes source's result, attributes and config through unchanged.
         listener.onResolved(new ResolveOutcome(result, attributes, config));
         return;
      }
      case 4: {
         ResolveRequest request = (ResolveRequest)first;
         IOException failure = (IOException)second;
         ConnectionListener listener = (ConnectionListener)request.listener;
         OutcomeBuilder builder = ResolveOutcome.newBuilder();
         // A host lookup failure becomes UNAVAILABLE with the host name, and the IOException is
         // kept as the cause.
         Status2 status = Status2.UNAVAILABLE.withDescription("Unable to resolve host " + ((HostResolver)request.resolver).host).withCause(failure);
         StatusOrValue error = new StatusOrValue(status, null);
         Checks.requireCondition("cannot use OK status: %s", status, !status.isOk());
         builder.result = error;
         FrozenMap attributes = (FrozenMap)builder.attributes;
         ConfigResult config = (ConfigResult)builder.config;
         listener.onResolved(new ResolveOutcome(error, attributes, config));
         return;
      }
      case 5: {
         EventFlusher flusher = (EventFlusher)first;
         CountDownLatch latch = (CountDownLatch)second;
         try {
            TransportHandle handle = flusher.transport;
            UploadPriority level = UploadPriority.HIGHEST;
            TransportTarget target = handle.context.withPriority(level);
            TransportRuntimeHolder.getInstance().uploader.upload(target, 1);
         } catch (Exception e) {
            // upload failures are ignored; the latch is released either way
         }
         latch.countDown();
         return;
      }
      case 6: {
         AppStartTrace trace = (AppStartTrace)first;
         com.google.protobuf.y_2 builder = (TraceProtoBuilder)second;
         trace.b.c((TraceRecord)builder.h(), ProcessState.FOREGROUND_BACKGROUND);
         return;
      }
      case 7: {
         MultiHandler handler = (MultiHandler)first;
         Throwable failure = (FacebookException)second;
         // Shows a long toast with the login-failed text followed by the failure's message in
         // parentheses.
         Toast.makeText(MyApplication.getAppContext(), ((FacebookLogin)handler.owner).activity.getString(R.string.login_failed) + " (" + failure.getLocalizedMessage() + ")", 1).show();
         return;
      }
      default: {
         // Handles every other opType, including values above 7.
         JobService service = (JobInfoSchedulerService)first;
         JobParameters parameters = (JobParameters)second;
         int schedulerCode = JobInfoSchedulerService.a;
         // false tells the scheduler not to reschedule this job.
         service.jobFinished(parameters, false);
         return;
      }
      }
   }
}
