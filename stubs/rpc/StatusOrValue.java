// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

import ui.bridge.Status2;

public class StatusOrValue {
    public final Status2 status;
    public final Object value;

    public StatusOrValue(Status2 status, Object value) {
        this.status = status;
        this.value = value;
    }
}
