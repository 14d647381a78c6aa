/*
 * Bridges several callback and provider interfaces to one object held in wrapped, whose type most
 * methods assume by casting it: a Context, a performance Trace, a ContentProviderClient, a
 * CrashlyticsCore, a ProviderEngine, a GoogleBilling, a FacebookLogin, an InstallReferrerClient or
 * an InputStream. Calling a method that expects a different type than the one wrapped fails with
 * ClassCastException. The methods work independently, except that buildTraceProto recurses through
 * new adapters for sub-traces and close relies on sneakyThrow. Two of the callbacks post follow-up
 * work to AppContainer.core rather than doing it inline.
 */
package app.font;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.metrics.Trace;

import ui.GoogleBilling;
import app.binding.ContextBinding;
import app.bridge.AppContainer;
import app.bridge.CompletionCallback;
import app.bridge.ConfigPatterns;
import app.bridge.ImageUtils;
import app.bridge.RemoteConfig;
import app.checks.ValueChecks;
import app.combined.CombinedFactory;
import app.context.ContextComponent;
import app.context.ContextProvider;
import app.core.CoreService;
import app.counter.TraceCounter;
import app.crash.CrashEventRecorder;
import app.crashlytics.CrashlyticsCore;
import app.crypto.ProviderEngine;
import app.crypto.SslProviderLoader;
import com.facebook.GraphRequest;
import app.graph.GraphRequestFactory;
import com.facebook.GraphResponse;
import value.holder.ValueHolder;
import app.inject.InstanceProvider;
import app.inject.lazy.CachedProvider;
import app.login.FacebookLogin;
import app.module.ModuleFactory;
import app.perf.EventParams;
import app.perf.PerfSession;
import app.perf.TraceProtoBuilder;
import app.render.gl.I420Converter;
import app.session.SessionTask;
import app.store.StoreBinding;
import app.animation2.TaggedHolder;
import app.tasks.TaskSessionBuilder;
import app.tasks4.LoginSyncTask;
import app.tasks4.TaskResultListener;
import app.util.DeferredCall;
import app.work.DispatchTask;

import java.util.Collections;

import java.io.InputStream;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ResourceAdapter implements ApplyTask, OnCompleteListener, InstallReferrerStateListener, InstanceProvider, TaskResultListener, SslProviderLoader, GraphRequest.GraphJSONObjectCallback {
    /**
     * Set by the one-argument constructor; only takeInputStream clears it.
     */
    public Object wrapped;

    public ResourceAdapter(Object obj) {
        this.wrapped = obj;
    }

    public ResourceAdapter() {
    }

    /**
     * Wires a ContextComponent from the wrapped Context: the context holder is created first
     * because the tagged holder, binding and store all derive from it, and the one session
     * provider is handed to every task that needs one. A null context throws IllegalStateException
     * naming Context.
     */
    public ContextComponent buildModule() {
        Context context = (Context) this.wrapped;
        if (context != null) {
            ContextComponent component = new ContextComponent();
            component.baseProvider = CachedProvider.wrap(ContextProvider.instance);
            ValueHolder valueHolder = new ValueHolder(context);
            component.contextHolder = valueHolder;
            component.moduleProvider = CachedProvider.wrap(new ModuleFactory(13, valueHolder, new CompletionCallback(valueHolder, 29), false));
            ValueHolder holder = component.contextHolder;
            component.taggedHolder = new TaggedHolder(holder, 2);
            InstanceProvider bindingProvider = CachedProvider.wrap(new ContextBinding(holder, 0));
            TaggedHolder taggedHolder = component.taggedHolder;
            InstanceProvider sessionProvider = CachedProvider.wrap(new SessionTask(5, taggedHolder, bindingProvider, false));
            component.sessionProvider = sessionProvider;
            GraphRequestFactory requestFactory = new GraphRequestFactory(12);
            ValueHolder storeHolder = component.contextHolder;
            // One binding instance is shared by all three tasks below.
            StoreBinding storeBinding = new StoreBinding(storeHolder, sessionProvider, requestFactory);
            InstanceProvider baseProvider = component.baseProvider;
            InstanceProvider moduleProvider = component.moduleProvider;
            DispatchTask dispatchTask = new DispatchTask(baseProvider, moduleProvider, storeBinding, sessionProvider, sessionProvider, 12);
            CrashEventRecorder crashEventRecorder = new CrashEventRecorder(storeHolder, moduleProvider, sessionProvider, storeBinding, baseProvider, sessionProvider, sessionProvider, 3);
            LoginSyncTask loginSyncTask = new LoginSyncTask(baseProvider, sessionProvider, storeBinding, sessionProvider);
            // The root provider combines the dispatch, crash-recording and login-sync tasks, each
            // built over the same base, module and session providers.
            component.rootProvider = CachedProvider.wrap(new CombinedFactory(14, dispatchTask, crashEventRecorder, loginSyncTask));
            return component;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    /**
     * Copies the wrapped trace's name, session id, duration, counters, sub-traces, attributes and
     * sessions into an EventParams message.
     */
    public EventParams buildTraceProto() {
        TraceProtoBuilder newBuilder = EventParams.newBuilder();
        newBuilder.setTraceName(((Trace) this.wrapped).d);
        newBuilder.setSessionId(((Trace) this.wrapped).A.a);
        Trace trace = (Trace) this.wrapped;
        newBuilder.setDurationUs(trace.A.c(trace.B));
        // Each counter's current value is written under its name.
        for (TraceCounter counter : (Collection<TraceCounter>) ((Trace) this.wrapped).e.values()) {
            newBuilder.putCounter(counter.count.get(), counter.name);
        }
        // Sub-traces are converted recursively.
        List subtraces = ((Trace) this.wrapped).x;
        int size = subtraces.size();
        for (int i = 0; i < size; i++) {
            Trace trace2 = (Trace) subtraces.get(i);
            newBuilder.addSubtrace(new ResourceAdapter(trace2).buildTraceProto());
        }
        Map attributes = ((Trace) this.wrapped).getAttributes();
        // prepareAttributes runs before each direct write to the builder's message.
        newBuilder.prepareAttributes();
        EventParams.attributesOf((EventParams) newBuilder.message).putAll(attributes);
        Trace trace3 = (Trace) this.wrapped;
        List sessions;
        // The session list is copied while holding its own monitor, dropping null entries, so the
        // later conversion works on a stable snapshot.
        synchronized (trace3.w) {
            ArrayList arrayList = new ArrayList();
            for (TaskSessionBuilder session : (List<TaskSessionBuilder>) trace3.w) {
                if (session != null) {
                    arrayList.add(session);
                }
            }
            sessions = Collections.unmodifiableList(arrayList);
        }
        PerfSession[] perfSessions = TaskSessionBuilder.toPerfSessions(sessions);
        // When toPerfSessions returns null, the message gets no session list.
        if (perfSessions != null) {
            List asList = Arrays.asList(perfSessions);
            newBuilder.prepareAttributes();
            EventParams.setPerfSessions((EventParams) newBuilder.message, asList);
        }
        return (EventParams) newBuilder.build();
    }

    /**
     * Closes the wrapped client by whichever close path its type offers; a null client does
     * nothing, and any throwable escapes unchecked through sneakyThrow.
     */
    @Override
    public void close() {
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.wrapped;
            if (contentProviderClient != null) {
                if (contentProviderClient instanceof AutoCloseable) {
                    ((AutoCloseable) contentProviderClient).close();
                } else if (contentProviderClient instanceof ExecutorService) {
                    com.google.android.gms.internal.ads.a_2.i((ExecutorService) contentProviderClient);
                } else {
                    contentProviderClient.release();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the service held by the wrapped CrashlyticsCore after passing it to
     * ValueChecks.checkNotNull.
     */
    @Override
    public Object get() {
        Object obj = ((CrashlyticsCore) this.wrapped).service;
        ValueChecks.checkNotNull((CoreService) obj);
        return obj;
    }

    @Override
    public Object getWrapped() {
        return this.wrapped;
    }

    // Tries the preferred security providers first, then the default one.
    @Override
    public Object loadSslProvider(String str) {
        ProviderEngine engine = (ProviderEngine) this.wrapped;
        String[] strArr = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL"};
        ArrayList arrayList = new ArrayList();
        // Providers that are not installed are skipped, so the list can hold zero, one or two
        // entries.
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(strArr[i]);
            if (provider != null) {
                arrayList.add(provider);
            }
        }
        Iterator it = arrayList.iterator();
        Exception exception = null;
        while (it.hasNext()) {
            // The first provider whose create call succeeds wins; exceptions from these attempts
            // are not rethrown, so only the final call with a null provider can fail out of this
            // method.
            try {
                return engine.create(str, (Provider) it.next());
            } catch (Exception e) {
                if (exception == null) {
                    exception = e;
                }
            }
        }
        return engine.create(str, null);
    }

    /**
     * On a successful fetch, reads the remote product id string and reparses GoogleBilling's
     * static id lists when it changed; a failed fetch or an empty string clears all three fields.
     */
    @Override
    public void onComplete(Task task) {
        String str = null;
        if (task.isSuccessful()) {
            // Reading the field makes sure ConfigPatterns is initialized first.
            Pattern pattern = ConfigPatterns.valuePattern;
            str = RemoteConfig.instance.getString("linkle_android_product_id_list");
            if ("".equals(str)) {
                str = null;
            }
        }
        // Holding the GoogleBilling lock keeps the cached string and both lists updated together.
        synchronized ((GoogleBilling) this.wrapped) {
            if (str == null || str.equals("")) {
                GoogleBilling.cachedProductsJson = null;
                GoogleBilling.inappProductIds = null;
                GoogleBilling.subsProductIds = null;
            } else if (!str.equals(GoogleBilling.cachedProductsJson)) {
                GoogleBilling.cachedProductsJson = str;
                try {
                    // First part lists the in-app product ids, an optional second part the subscription ids.
                    String[] split = str.split(":");
                    // Example: "a, b,:c" splits into "a, b," and "c", giving in-app ids a and b
                    // and subscription id c; blank entries are dropped. Input with no colon yields
                    // an empty subscription list, as does input with more than two parts. A string
                    // of only colons splits to nothing, so the lists keep their old values.
                    if (split.length != 0) {
                        GoogleBilling.inappProductIds = new ArrayList();
                        for (String trim : split[0].split(",")) {
                            if (trim != null) {
                                trim = trim.trim();
                                if (!trim.equals("")) {
                                    GoogleBilling.inappProductIds.add(trim);
                                }
                            }
                        }
                        GoogleBilling.subsProductIds = new ArrayList();
                        if (split.length == 2) {
                            for (String trim2 : split[1].split(",")) {
                                if (trim2 != null) {
                                    trim2 = trim2.trim();
                                    if (!trim2.equals("")) {
                                        GoogleBilling.subsProductIds.add(trim2);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // On any parse error the exception is logged and both lists are cleared, while
                    // cachedProductsJson keeps the new string.
                    ImageUtils.logException(th);
                    GoogleBilling.inappProductIds = null;
                    GoogleBilling.subsProductIds = null;
                }
            }
        }
        // The follow-up DeferredCall is submitted whether or not the fetch succeeded.
        AppContainer.core.submitTask(new DeferredCall(this, 10), null);
    }

    /**
     * Stores the Graph API user's id and email, with the login's provider id and access token, as
     * a JSON string in userInfo, and the id alone in userId. Absent id or email fields become
     * empty strings; when the response has an error, or building the JSON throws, both fields are
     * left as they were.
     */
    @Override
    public void onCompleted(JSONObject jSONObject, GraphResponse graphResponse) {
        FacebookLogin facebookLogin = (FacebookLogin) this.wrapped;
        try {
            if (graphResponse.getError() == null) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("gender", "");
                jSONObject2.put("providerId", facebookLogin.providerId);
                jSONObject2.put("accessToken", facebookLogin.accessToken);
                jSONObject2.put("providerUid", jSONObject.optString("id", ""));
                jSONObject2.put("facebook_app_id", "YOUR_FACEBOOK_APP_ID");
                jSONObject2.put("email", jSONObject.optString("email", ""));
                facebookLogin.userInfo = jSONObject2.toString();
                facebookLogin.userId = jSONObject.optString("id", "");
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    /**
     * Hands the response code and the wrapped referrer client to a task on AppContainer.core
     * instead of handling it inside the callback.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        AppContainer.core.submitTask(new I420Converter(responseCode, (InstallReferrerClient) this.wrapped), null);
    }

    @Override
    public void onResultReceived(Object obj) {
    }

    /**
     * Queries through the wrapped client with the fixed selection "query = ?", binding strArr2 as
     * its arguments; a null client or a RemoteException gives null rather than an exception.
     */
    @Override
    public Cursor queryUri(Uri uri, String[] strArr, String[] strArr2) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.wrapped;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, strArr, "query = ?", strArr2, null, null);
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Hands the wrapped stream to the caller and clears the field, so a second call returns null
     * and the caller owns closing it.
     */
    public InputStream takeInputStream() {
        InputStream inputStream = (InputStream) this.wrapped;
        this.wrapped = null;
        return inputStream;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so the
        // original throwable is thrown as is; the declared return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
