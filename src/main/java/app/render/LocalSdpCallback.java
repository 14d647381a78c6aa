/*
 * When a session description is created, submits an ActionTask with code 10, this callback and the
 * description to the shared executor, so the work continues off the WebRTC callback thread.
 */
package app.render;

import java.util.Objects;

import org.webrtc.SessionDescription;

import app.bridge.AppContainer;
import app.bridge.CompletionCallback;
import render.gl.ActionTask;

public final class LocalSdpCallback extends CompletionCallback {
    public final ReceiverPeer peer;

    public LocalSdpCallback(ReceiverPeer receiverPeer) {
        super(receiverPeer, 5);
        this.peer = receiverPeer;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        Objects.toString(sessionDescription.type);
        AppContainer.executor.submit(new ActionTask(10, this, sessionDescription), null);
    }
}
