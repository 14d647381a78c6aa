/*
 * Compares two Comparable values through their own compareTo, with one shared instance per
 * direction. reversed switches between NATURAL and REVERSE, and the thenComparing variants wrap
 * the standard Comparator defaults.
 */
package app.sort;


import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

// Order 0 compares naturally, any other order compares in reverse.
public final class ComparableOrdering implements Comparator {
    /**
     * Shared singletons returned by reversed, so reversing never allocates.
     */
    public static final ComparableOrdering NATURAL = new ComparableOrdering(0);
    public static final ComparableOrdering REVERSE = new ComparableOrdering(1);
    public final int order;

    public ComparableOrdering(int order) {
        this.order = order;
    }

    @Override
    public final Comparator reversed() {
        switch (this.order) {
            case 0:
                return REVERSE;
            default:
                return NATURAL;
        }
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        int i = this.order;
        // Each thenComparing form delegates to the Comparator defaults. This ordering decides
        // first, and the argument is used only on ties.
        return Comparator.super.thenComparing(comparator);
    }

    @Override
    public Comparator thenComparing(Function function) {
        int i = this.order;
        return Comparator.super.thenComparing(function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        int i = this.order;
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        int i = this.order;
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        int i = this.order;
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        int i = this.order;
        return Comparator.super.thenComparingLong(toLongFunction);
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.order) {
            case 0: {
                Comparable leftValue = (Comparable) left;
                Comparable rightValue = (Comparable) right;
                leftValue.getClass();
                rightValue.getClass();
                return leftValue.compareTo(rightValue);
            }
            default: {
                Comparable leftValue = (Comparable) left;
                Comparable rightValue = (Comparable) right;
                leftValue.getClass();
                rightValue.getClass();
                return rightValue.compareTo(leftValue);
            }
        }
    }
}
