// Stand-in: library internals named only by relocated library code that nothing live runs.
package enumset;

public interface ListView {
    Object get(int index);

    int indexOf(Object o);

    int lastIndexOf(Object o);
}
