// Stand-in: library internals named only by relocated library code that nothing live runs.
package heap;

public abstract class HeapNode implements Comparable<HeapNode> {
    public int index;
    private HeapOwner owner;

    public HeapOwner getOwner() {
        return owner;
    }

    public void setOwner(HeapOwner owner) {
        this.owner = owner;
    }
}
