// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

import builders.OutcomeBuilder;
import ui.bridge.FrozenMap;

public class ResolveOutcome {
    public final StatusOrValue result;
    public final FrozenMap attributes;
    public final ConfigResult config;

    public ResolveOutcome(StatusOrValue result, FrozenMap attributes, ConfigResult config) {
        this.result = result;
        this.attributes = attributes;
        this.config = config;
    }

    public static OutcomeBuilder newBuilder() {
        return new OutcomeBuilder();
    }
}
