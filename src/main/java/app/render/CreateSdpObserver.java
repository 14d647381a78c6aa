/*
 * Relays SDP results for a SenderPeer to the app dispatcher. A created session description is
 * posted as an ActionTask with code 11, carrying this observer and the description. When setting a
 * description succeeds, a BitmapRecycleTask with code 17 is posted instead.
 */
package app.render;

import java.util.Objects;

import org.webrtc.SessionDescription;

import app.bridge.AppContainer;
import app.bridge.CompletionCallback;
import render.gl.ActionTask;
import tasks.BitmapRecycleTask;

public final class CreateSdpObserver extends CompletionCallback {
    public final SenderPeer peer;

    public CreateSdpObserver(SenderPeer senderPeer) {
        super(senderPeer, 5);
        this.peer = senderPeer;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        Objects.toString(sessionDescription.type);
        AppContainer.dispatcher.post(new ActionTask(11, this, sessionDescription), null);
    }

    @Override
    public final void onSetSuccess() {
        AppContainer.dispatcher.post(new BitmapRecycleTask(this, 17), null);
    }
}
