/*
 * Applies control commands and peer-info updates to a PeerConnectionSession. Kind 0 works only
 * when both peer-info objects are present: it passes argument and the combined peer info to
 * InterstitialAdHolder.showAd. Otherwise kind 0 stores argument as storageKey. Any other kind
 * treats argument as a command: "init" rebuilds the sender and receiver peers, "offer" starts an
 * offer on the sender, and "dispose" tears down.
 */
package app.render;

import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;

import app.ads.InterstitialAdHolder;
import app.bridge.ImageUtils;

public final class RtcControlTask implements Runnable {
	public final int kind;
	public final PeerConnectionSession owner;
	public final String argument;

	public RtcControlTask(PeerConnectionSession owner, String argument, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}

	@Override public final void run() {
		switch (this.kind) {
			default:
				PeerConnectionSession owner = this.owner;
				String command = this.argument;
				if (!owner.disposed) switch (command) {
					case "init":
						// init disposes the current peers first, then builds a new SenderPeer and
						// ReceiverPeer. It also clears the storage key and both peer infos, so
						// nothing from an earlier session carries over.
						owner.dispose();
						AudioTrack localAudioTrack = null;
						// The local audio track reaches the sender only when trackUpdatesEnabled
						// is set; otherwise null is passed.
						if (owner.trackUpdatesEnabled) localAudioTrack = owner.localAudioTrack;
						owner.session = new SenderPeer(owner.peerConnectionFactory, owner.iceServers, owner.localVideoTrack, localAudioTrack, owner.initialDelay);
						owner.secondSession = new ReceiverPeer(owner.peerConnectionFactory, owner.iceServers, owner.dispatcher);

						owner.storageKey = null; owner.localPeerInfo = null; owner.remotePeerInfo = null;
						break;

					case "offer":
						SenderPeer rt = owner.session;
						if (rt == null) return;
						synchronized (rt) {
							if (rt.mClosed) break;
							// bitrateLimited also works as a once-only flag. After the first offer
							// it stays set, so later "offer" commands on the same SenderPeer do
							// nothing.
							if (rt.bitrateLimited) break;
							rt.bitrateLimited = true;
							MediaConstraints constraints = new MediaConstraints();
							// Both receive flags are false, so the offer only sends media.
							constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
							constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
							rt.connection.createOffer(new CreateSdpObserver(rt), constraints);
						} break;

					case "dispose": owner.dispose(); break;
					default: ImageUtils.logDebug("Failed onRtcControl(). Invalid control: " + command); break;
				} return;

			case 0:
				owner = this.owner;
				command = this.argument;
				if (owner.localPeerInfo != null && owner.remotePeerInfo != null) {
					JSONObject localInfo, remoteInfo; String peerInfo = "";
					try {
						JSONObject peers = new JSONObject();
						localInfo = owner.localPeerInfo;
						// Peer infos are keyed by peerName, so if both share a name the remote
						// entry overwrites the local one. A missing name throws before toString,
						// which leaves peerInfo as an empty string.
						peers.put(localInfo.getString("peerName"), localInfo);
						remoteInfo = owner.remotePeerInfo;
						peers.put(remoteInfo.getString("peerName"), remoteInfo);
						peerInfo = peers.toString();
					} catch (Exception error) {
						ImageUtils.logException(error);
					}
					InterstitialAdHolder.showAd(command, peerInfo, true);
				} else {
					owner.storageKey = command;
				} return;
		}
	}
}
