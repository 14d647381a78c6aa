// Stand-in: library internals named only by relocated library code that nothing live runs.
package collections;

import java.util.AbstractList;

public abstract class AbstractImmutableCollection extends AbstractList {
    public AbstractImmutableCollection(int flags) {
    }
}
