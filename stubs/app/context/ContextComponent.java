// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.context;

import app.animation2.TaggedHolder;
import app.inject.InstanceProvider;
import value.holder.ValueHolder;

public final class ContextComponent {
    public InstanceProvider baseProvider;
    public InstanceProvider moduleProvider;
    public InstanceProvider sessionProvider;
    public InstanceProvider rootProvider;
    public ValueHolder contextHolder;
    public TaggedHolder taggedHolder;
}
