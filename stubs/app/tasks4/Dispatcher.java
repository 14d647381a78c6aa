// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import proto.core.MessageInputStream;
import ui.bridge.ChannelEvent;
import ui.bridge.PeerEvent;
import ui.bridge.SessionEvent;
import ui.bridge.Status2;

public class Dispatcher {
    public Handler handler;

    public static class Handler {
        public void onStatus(Status2 status) {
        }

        public void onMessageInput(MessageInputStream input) {
        }

        public void onChannelEvent(ChannelEvent event) {
        }

        public void onPeerEvent(PeerEvent event) {
        }

        public void onSessionEvent(SessionEvent event) {
        }
    }
}
