/*
 * Runs one of two session updates, chosen by kind. Kind 0 turns the remote audio track on or off.
 * Any other kind switches the capturer's camera so that its frontFacing flag matches enabled. Both
 * paths do nothing once the session is disposed.
 */
package app.render;

import org.webrtc.MediaStreamTrack;

import app.bridge.ImageUtils;
import app.bridge.SimpleCallback;

public final class CameraTask implements Runnable {
	public final int kind;
	public final PeerConnectionSession target;
	public final boolean enabled;

	public CameraTask(PeerConnectionSession target, boolean enabled, int kind) {
		this.kind = kind;
		this.target = target;
		this.enabled = enabled;
	}

	@Override public final void run() {
		switch (kind) {
			default: /// 카메라 설정.
				final PeerConnectionSession mySelf = this.target;
				CameraCapturer2 capturer = mySelf.capturer;
				if (!mySelf.disposed) {
					boolean currentState = capturer.frontFacing,
							desiredState = this.enabled;
					/// 이미 업데이트됨.
					if (currentState != desiredState) {
						ImageUtils.logDebug("Start setCameraFacing(" + desiredState +")");
						capturer.switchCamera(desiredState, new SimpleCallback(mySelf, 1));
					}
				}
				return;

			case 0: /// Enable or disable the remote audio track.
				boolean enabled = this.enabled;
				PeerConnectionSession session = this.target;
				if (session.disposed) return;
				MediaStreamTrack remoteTrack = session.remoteAudioTrack;
				if (remoteTrack == null) return;
				try {
					remoteTrack.setEnabled(enabled);
					// The session flag is recorded only after setEnabled returns, so a thrown
					// error leaves it at its previous value.
					session.enabled = enabled;
				} catch (Throwable error) {
					ImageUtils.logException(error);
				}
		}
	}
}
