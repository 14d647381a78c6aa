/*
 * Wraps one value fixed at construction and returns that same reference from both getValue and
 * get, whichever interface a caller uses.
 */
package value.holder;

import value.source.ValueSource;
import value.supply.Supplier;

public final class ValueHolder implements CameraSwitchListener, ValueSource, Supplier {
    public final Object value;

    public ValueHolder(final Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }
    
    @Override
    public Object get() {
        return this.value;
    }
}
