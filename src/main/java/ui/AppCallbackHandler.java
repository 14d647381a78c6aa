/*
 * Routes callbacks from several unrelated sources (Play Billing connection events, a Google
 * sign-in activity result, WebView support-library boundary calls, a query backend, a splash
 * screen login change, and webview signal initialization success or failure) through one class.
 * Each constructor stores a single target object, and each callback casts that target to the type
 * it expects, so an instance must only receive the callbacks matching the object it was built
 * with. Billing callbacks hold their target through a WeakReference and return early once it has
 * been collected.
 */
package ui;

import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.ads.zzbhm;
import com.google.android.gms.internal.ads.zzbhv;
import com.google.android.gms.internal.ads.zzhas;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import app.bridge.ApplyTask;
import app.bridge.AppContainer;
import app.bridge.FilterListener;
import app.bridge.ImageUtils;
import app.util.DeferredCall;
import app.login.GoogleLogin;
import query.QueryBackend;
import query.QueryCallback;
import callback.TaskCallbackState;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class AppCallbackHandler implements
        com.android.billingclient.api.BillingClientStateListener, FilterListener, vf.a_2, zzhas, QueryCallback,
        androidx.activity.result.ActivityResultCallback, z2.l_2 {

    /**
     * Holds a WeakReference for the billing constructor, and the raw object for the others; each
     * method casts it to its own expected type.
     */
    public final Object target;

    /**
     * Wraps the billing object weakly so this listener does not keep it alive; the billing
     * callbacks below unwrap it and stop if it is gone.
     */
    public AppCallbackHandler(GoogleBilling b) {
        target = new WeakReference<>(b);
    }

    public AppCallbackHandler(final Object target) {
        this.target = target;
    }

    /**
     * Only the list becomes the target; the registry argument is not stored.
     */
    public AppCallbackHandler(ArrayList list, ve.v0_2 registry) {
        this.target = list;
    }

    @Override
    public void onInit() {
        // no operations
    }

    /**
     * Target must be a WebViewProviderFactoryBoundaryInterface here.
     */
    @Override
    public String[] b() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }

    /**
     * Passes each label-count check (the expected size and whether the provided count's d matches
     * it) to ca.b_2.c, first for required labels (b) and then for optional ones (c); a null count
     * counts as a mismatch. Target must be a List.
     */
    public void validateRequiredAndOptionalLabels(final ve.m0_2 labelRequirements,
                                                  final ea.b0_2 labelCount, final ea.b0_2 optionalCount) {
        boolean success = labelCount != null && labelCount.d == labelRequirements.b.size();
        ca.b_2.c("Incorrect number of required labels provided. Expected: %s",
                labelRequirements.b.size(), success);
        success = optionalCount != null && optionalCount.d == labelRequirements.c.size();
        ca.b_2.c("Incorrect number of optional labels provided. Expected: %s",
                labelRequirements.c.size(), success);
        Iterator it;
        for (it = ((List) target).iterator(); it.hasNext(); ) {
            throw d0.g_2.h(it);
        }
    }

    /**
     * Wraps the InvocationHandler returned by the factory in a proxy implementing
     * WebViewProviderBoundaryInterface.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        Class<WebViewProviderBoundaryInterface> suppLibClass = WebViewProviderBoundaryInterface.class;
        InvocationHandler delegate = ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView);
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(suppLibClass, delegate);
    }

    /**
     * Handles the sign-in result for the GoogleLogin target and hands the signed-in account on to
     * it.
     */
    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        GoogleLogin l = (GoogleLogin) target;
        // The pending listener is taken and cleared, and the launched flag is reset before any
        // checks, so each sign-in launch delivers to its listener at most once, even on failure.
        TaskCallbackState callback = l.loginListener;
        l.loginListener = null;
        l.launched = false;

        try {
            if (result == null) {
                ImageUtils.logException(new Exception("Failed onActivityResult(). Because: result == null"));
                AppContainer.crashlytics.getClass();
                return;
            }
            int resultCode = result.getResultCode();
            // -1 is RESULT_OK. A cancel (0) returns without logging an exception, and any other
            // code is logged; at that point the nested ternary always yields the number, e.g. 5
            // gives "resultCode(5) != RESULT_OK".
            if (resultCode != -1) {
                if (resultCode != 0) {
                    ImageUtils.logException(new Exception("Failed onActivityResult(). Because: resultCode(" +
                            (resultCode != -1 ? (resultCode != 0 ? String.valueOf(resultCode) : "RESULT_CANCELED") : "RESULT_OK") +
                            ") != RESULT_OK"));
                }
                AppContainer.crashlytics.getClass();
                return;
            }
            Intent data = result.getData();
            Task task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult throws ApiException when sign-in failed; the catch below logs it instead
            // of calling handleAccount.
            GoogleSignInAccount acct = (GoogleSignInAccount) task.getResult(ApiException.class);
            // The saved listener travels inside the ApplyTask, with this handler, so it can be
            // reached after the account is handled.
            l.handleAccount(acct, new ApplyTask(3, this, callback));
        } catch (Throwable t) {
            ImageUtils.logException(t);
            var cm = AppContainer.crashlytics;
            t.getMessage();
            cm.getClass();
        }
    }

    @Override
    public void onResult(Object data) {
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        ImageUtils.logMessage("[BMD] BGoogleBilling", "onBillingSetupFinished(). billingResponseCode: " + GoogleBilling.responseCodeName(responseCode));
        // The billing object may have been collected since startConnection; in that case the
        // result is only logged.
        GoogleBilling googleBilling = (GoogleBilling) ((WeakReference<?>) target).get();
        if (googleBilling == null) {
            ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed startConnection(). Because: googleBilling == null");
            return;
        }
        // 0 is BillingResponseCode.OK: product details are requested for both one-time ("inapp")
        // and subscription ("subs") products before pending purchases are recovered.
        if (responseCode == 0) {
            GoogleBilling.queryProductDetails(googleBilling, "inapp");
            GoogleBilling.queryProductDetails(googleBilling, "subs");
            googleBilling.recoverPendingPurchases();
            return;
        }
        // Any other code is logged with its name and the billing debug message, and nothing is
        // queried.
        String responseCodeString = GoogleBilling.responseCodeName(responseCode);
        StringBuilder message = new StringBuilder();
        message.append("Failed startConnection(). Because: billingResponseCode(");
        message.append(responseCodeString);
        message.append(") != BillingResponseCode.OK. ");
        message.append("Error: ");
        message.append(billingResult.getDebugMessage());
        ImageUtils.logMessage("[BMD] BGoogleBilling", message.toString());
    }

    /**
     * Performs the same required and optional label-count checks as
     * validateRequiredAndOptionalLabels, with the List target.
     */
    public void validateLabelCounts(final ve.m0_2 labelRequirements,
                                    final ea.b0_2 labelCount, final ea.b0_2 optionalCount) {
        Iterator it;
        boolean success = labelCount != null && labelCount.d == labelRequirements.b.size();
        ca.b_2.c("Incorrect number of required labels provided. Expected: %s",
                labelRequirements.b.size(), success);
        success = optionalCount != null && optionalCount.d == labelRequirements.c.size();
        ca.b_2.c("Incorrect number of optional labels provided. Expected: %s",
                labelRequirements.c.size(), success);

        for (it = ((List) target).iterator(); it.hasNext(); ) {
            throw d0.g_2.h(it);
        }
    }

    @Override
    public Object get() {
        Object obj = ((qc.n_2) target).c;
        kc.d_2 settings = (kc.d_2) obj;
        o4.d_2.e(settings);
        return obj;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        Class<StaticsBoundaryInterface> supportLibClass = StaticsBoundaryInterface.class;
        InvocationHandler staticsProvider = ((WebViewProviderFactoryBoundaryInterface) target).getStatics();
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(supportLibClass, staticsProvider);
    }

    @Override
    public Object query(String query) {
        // Delegates to the backend with null as the second argument.
        return ((QueryBackend) target).execute(query, null);
    }

    @Override
    public void onBillingServiceDisconnected() {
        ImageUtils.logMessage("[BMD] BGoogleBilling", "onBillingServiceDisconnected()");
        GoogleBilling e = (GoogleBilling) ((WeakReference<?>) target).get();
        if (e == null) {
            return;
        }
        // Drops both cached product-detail JSON strings when the connection is lost; a collected
        // billing object is ignored silently.
        e.inappProductsJson = null;
        e.subsProductsJson = null;
    }

    @Override
    public void onLoginChanged(Object payType, Object error) {
        SplashFragment f = (SplashFragment) target;
        MainActivity mainActivity = f.activity;
        mainActivity.isCallHidden = true;

        MyApplication.runOnMainThread(new DeferredCall(this, 21));
        // Re-reads the activity from the fragment before building the delayed task.
        mainActivity = f.activity;
        MyApplication.postDelayedOnMain(new UiTask(mainActivity, 2, 2), 15000L);
        f.activity.startWebLoad();
    }

    @Override
    public void zza(Throwable throwable) {
        m6.l_2.D.h.zzg(throwable, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
        x6.j_2 signalState = (x6.j_2) this.target;
        Pair[] pairs = new Pair[]{new Pair("sgf_reason", throwable.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(signalState.S.get()))};
        o4.d_2.A(signalState.A, "sgf", pairs);
        int version = q6.j0.b;
        r6.k_2.c();
        zzbhm enabledFlag = zzbhv.zzlc;
        n6.s_2 flags = n6.s_2.e;
        // Retries only while flag zzlc is on and no success has been recorded in R (set by zzb).
        // getAndIncrement compares the count before incrementing, so with a limit of 3 the counts
        // 0, 1 and 2 retry and the fourth failure stops.
        if ((Boolean) flags.c.zzd(enabledFlag) && !signalState.R.get()) {
            int attempt = signalState.S.getAndIncrement();
            zzbhm retryLimitFlag = zzbhv.zzld;
            // retry the webview initialization until the configured limit is reached
            if (attempt < ((Integer) flags.c.zzd(retryLimitFlag)).intValue()) {
                signalState.R();
            }
        }
    }

    @Override
    public void zzb(Object result) {
        x6.r response = (x6.r) result;
        int version = q6.j0.b;
        r6.k_2.a("Initialized webview successfully for SDKCore.");
        zzbhm enabledFlag = zzbhv.zzlc;
        if ((Boolean) n6.s_2.e.c.zzd(enabledFlag)) {
            x6.j_2 signalState = (x6.j_2) this.target;
            Pair[] pairs = new Pair[]{new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(signalState.S.get()))};
            o4.d_2.A(signalState.A, "sgs", pairs);
            // Marking success stops any further retries from zza.
            signalState.R.set(true);
        }
    }
}
