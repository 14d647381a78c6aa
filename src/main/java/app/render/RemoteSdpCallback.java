/*
 * Forwards a successful setRemoteDescription to the peer's onRemoteDescriptionSet hook, which does
 * nothing unless a subclass overrides it.
 */
package app.render;

import app.bridge.CompletionCallback;

public final class RemoteSdpCallback extends CompletionCallback {
    public final RtcPeer peer;

    public RemoteSdpCallback(RtcPeer rtcPeer) {
        super(rtcPeer, 5);
        this.peer = rtcPeer;
    }

    @Override
    public final void onSetSuccess() {
        String peerId = this.peer.peerId;
        this.peer.onRemoteDescriptionSet();
    }
}
