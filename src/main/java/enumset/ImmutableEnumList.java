/*
 * Read-only list over an array of enum constants, where each constant is expected at the slot
 * matching its ordinal. Lookups check that one slot by identity instead of scanning. Serialization
 * goes through EnumSerialForm.
 */
package enumset;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import bounds.IndexChecks;

import collections.AbstractImmutableCollection;

import text.StringUtils;

public final class ImmutableEnumList extends AbstractImmutableCollection implements ListView, Serializable {

    public final Enum[] values;

    public ImmutableEnumList(Enum[] constants) {
        super(0);
        values = constants;
    }

    @Override 
    public final boolean contains(Object o) {
        if (o instanceof Enum) {
            Enum e = (Enum<?>) o;
            // For an enum A, B, C, contains(B) checks values[1] == B; a constant of another enum
            // with the same ordinal fails the identity test.
            return (e.ordinal() >= 0 && e.ordinal() < values.length && values[e.ordinal()] == e);
        }
        return false;
    }

    @Override 
    public final int size() {
        return values.length;
    }

    @Override 
    public final Object get(int index) {
        int length = values.length;
        if (index >= 0 && index < length) {
            return values[index];
        }
        // An out-of-range index is reported through IndexChecks with the index and size, and null
        // is returned if that call returns.
        IndexChecks.report(StringUtils.formatPair(index, length, "index: ", ", size: "));
        return null;
    }

    @Override 
    public final int indexOf(Object o) {
        if (o instanceof Enum) {
            Enum e = (Enum<?>) o;
            if (e.ordinal() >= 0 && e.ordinal() < values.length && values[e.ordinal()] == e) {
                return e.ordinal();
            }
        }
        return -1;
    }

    /**
     * Each constant fills one slot, so the last index equals the first.
     */
    @Override 
    public final int lastIndexOf(Object o) {
        if (o instanceof Enum) {
            Enum e = (Enum<?>) o;
            if (e.ordinal() >= 0 && e.ordinal() < values.length && values[e.ordinal()] == e) {
                return e.ordinal();
            }
        }
        return -1;
    }

    private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
        // Direct deserialization is refused, so a stream must carry the EnumSerialForm written by
        // writeReplace.
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new EnumSerialForm(values);
    }
}
