package support;

import ui.BridgeHolder;

/** Kind 4: tells the page (callbackId) whether the in-app review flow ran. */
public final class KeyedItem {
    public final String callbackId;
    public final int kind;

    public KeyedItem(String callbackId, int kind) {
        this.callbackId = callbackId;
        this.kind = kind;
    }

    public void onResult(boolean done) {
        BridgeHolder.bridge.sendBoolean(this.callbackId, done);
    }
}
