/*
 * One class serves several callback interfaces, and each method casts target to the type it needs:
 * an AtomicLong counter, a g2_2 object, MainActivity for window insets, or a y2.d_2 web message
 * listener. Only the method that matches the object the instance was built with can run without a
 * ClassCastException. onPostMessage adapts a WebView message from the support-library boundary
 * interfaces, wrapping its ports, payload and reply proxy, and forwards it to the listener.
 */
package ui;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import vixr.bermuda.MainActivity;

import app.tasks4.g2_2;
import app.tasks4.n2_2;

public final class WebMessageHandler implements androidx.core.view.OnApplyWindowInsetsListener, v8.a_2, we.q1_2, n2_2, WebMessageListenerBoundaryInterface {
    /**
     * Untyped and mutable; the type it must hold depends on which interface method the instance is
     * used through.
     */
    public Object target;

    public WebMessageHandler(Object target) {
        this.target = target;
    }

    @Override
    public void a() {
        // Adds one atomically, so each concurrent caller is counted.
        AtomicLong l = (AtomicLong) this.target;
        l.getAndAdd(1L);
    }

    public void applySetting(boolean z) {
        g2_2 player = (g2_2) this.target;
        // Passes player.N and the flag to player.h0.v, and calls g0 only when the flag is true.
        player.h0.v(player.N, z);
        if (z) {
            player.g0();
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        // Reports two supported features: the message listener itself and array-buffer payloads,
        // which onPostMessage reads as payload type 1.
        String[] strArr = new String[2];
        strArr[0] = "WEB_MESSAGE_LISTENER";
        strArr[1] = "WEB_MESSAGE_ARRAY_BUFFER";
        return strArr;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat windowInsets) {
        MainActivity activity = (MainActivity) this.target;
        // Marks insets as applied, stops listening, and keeps a non-null display cutout on the
        // activity. The insets are returned unchanged.
        activity.calledOnApplyInsets = true;
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, null);
        androidx.core.view.DisplayCutoutCompat windowInsetsCompat = windowInsets.getDisplayCutout();
        if (windowInsetsCompat != null) {
            activity.insetsListener = windowInsetsCompat;
        }
        return windowInsets;
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        WebMessageBoundaryInterface intf = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, message);
        InvocationHandler[] ports = intf.getPorts();
        // Each port handler is cast to WebMessagePortBoundaryInterface and stored in a new r0.b_2
        // in the original order; a message with no ports gives an empty array.
        r0.b_2[] asPorts = new r0.b_2[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler ports1 = ports[i];
            r0.b_2 webMessagePort = new r0.b_2();
            webMessagePort.a = (WebMessagePortBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, ports1);
            asPorts[i] = webMessagePort;
        }
        y2.c_2 webMessage;
        // When z2.i.a.b() is true, the typed payload is read: type 0 as a string, type 1 as an
        // array buffer. Otherwise getData supplies the data.
        if (z2.i.a.b()) {
            WebMessagePayloadBoundaryInterface intf2 = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, intf.getMessagePayload());
            switch (intf2.getType()) {
                case 0:
                    webMessage = new y2.c_2(intf2.getAsString(), asPorts);
                    break;
                case 1:
                    webMessage = new y2.c_2(intf2.getAsArrayBuffer(), asPorts);
                    break;
                default:
                    // Any other payload type yields null, and the message is dropped without
                    // reaching the listener or touching the reply proxy.
                    webMessage = null;
                    break;
            }
        } else {
            webMessage = new y2.c_2(intf.getData(), asPorts);
        }
        if (webMessage != null) {
            JsReplyProxyBoundaryInterface proxyBoundaryInterface = (JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyProxy);
            y2.d_2 listener = (y2.d_2) this.target;
            // The reply peer comes from getOrCreatePeer with a gd.b_2 factory given argument 6.
            // The listener receives the view, origin and main-frame flag as they arrived.
            listener.onPostMessage(view, webMessage, sourceOrigin, isMainFrame, (z2.e_2) proxyBoundaryInterface.getOrCreatePeer(new gd.b_2(proxyBoundaryInterface, 6)));
        }
    }

    public WebMessageHandler() {}
}
