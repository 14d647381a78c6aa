/*
 * Keeps HeapNodes in an array-backed binary min-heap ordered by compareTo, with the smallest at
 * index 0. Each node records its owner and current index, so it can be removed from the middle in
 * logarithmic time. The size lives in a volatile field that is read and written through an
 * AtomicIntegerFieldUpdater. Only remove takes the heap's lock; add, removeAt, siftUp and swap do
 * not synchronize themselves.
 */
package app.queue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import heap.HeapNode;
import heap.HeapOwner;

public class PriorityHeap {

	public static final AtomicIntegerFieldUpdater<PriorityHeap> sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap.class, "_size$volatile");

	private volatile int _size$volatile;
	public HeapNode[] items;

	public final void add(HeapNode node) {
		node.setOwner((HeapOwner)this);
		HeapNode[] currentItems = (HeapNode[])this.items;
		int index;
		if (currentItems == null) {
			// The array starts with 4 slots and doubles when full, growing from 4 to 8 to 16.
			currentItems = new HeapNode[4];
			this.items = currentItems;
		} else if (sizeUpdater.get(this) >= currentItems.length) {
			currentItems = Arrays.copyOf(currentItems, sizeUpdater.get(this) * 2);
			this.items = currentItems;
		}

		index = sizeUpdater.get(this);
		sizeUpdater.set(this, index + 1);
		currentItems[index] = node;
		node.index = index;
		// The new node goes into the first free slot and moves up until its parent is not larger.
		this.siftUp(index);
	}

	public final void remove(HeapNode node) {
		synchronized (this) {
			// A null owner marks a node that removeAt has already detached, so removing it again
			// does nothing.
			if (node.getOwner() != null) {
				this.removeAt(node.index);
			}

		}
	}

	/**
	 * Fills the hole with the last element, then moves that element up or down. For example, with
	 * size 5 and ix 1, size drops to 4, slots 1 and 4 swap, and the moved node is compared with
	 * parent 0.
	 */
	public final HeapNode removeAt(int ix) {
		HeapNode[] take = (HeapNode[])this.items;
		int index = ix;
		sizeUpdater.set(this, sizeUpdater.get(this) - 1);
		if (ix < sizeUpdater.get(this)) {
			this.swap(ix, sizeUpdater.get(this));
			int j = (ix - 1) / 2;
			int i = index;
			boolean movedUp = false;
			if (ix > 0) {
				HeapNode left = take[index];
				left.getClass();
				HeapNode pivot = take[j];
				pivot.getClass();
				if (left.compareTo(pivot) < 0) {
					this.swap(ix, j);
					this.siftUp(j);
					movedUp = true;
				}
			}
			// Not moved towards the root, so restore the order below it
			if (!movedUp) {
				while (true) {
					// The children of i are at 2i+1 and 2i+2; the smaller one is chosen, and the
					// walk stops once the parent is not larger.
					int k = (i * 2) + 1;
					if (k >= sizeUpdater.get(this)) {
						break;
					}

					int l = k + 1;
					if (l < sizeUpdater.get(this)) {
						HeapNode s = take[l];
						s.getClass();
						HeapNode t = take[k];
						t.getClass();
						if (s.compareTo(t) < 0) {
							k = l;
						}
					}

					HeapNode u = take[i];
					u.getClass();
					HeapNode v = take[k];
					v.getClass();
					if (u.compareTo(v) <= 0) {
						break;
					}

					this.swap(i, k);
					i = k;
				}
			}
		}

		// After the swap the removed node sits at the old last slot; it is detached and the slot
		// is cleared. When ix was already the last index, no swap is needed.
		HeapNode s = take[sizeUpdater.get(this)];

		s.getClass();
		s.setOwner(null);
		s.index = -1;
		
		take[sizeUpdater.get(this)] = null;
		return s;
	}

	/**
	 * Moves the node at i towards the root, stopping when its parent compares less than or equal,
	 * so an equal parent is never displaced.
	 */
	public final void siftUp(int i) {
		while (i > 0) {
			HeapNode[] arr = (HeapNode[])this.items;

			int j = (i - 1) / 2;
			HeapNode a = arr[j];
			a.getClass();

			HeapNode b = arr[i];

			b.getClass();
			if (a.compareTo(b) <= 0) {
				break;
			}

			this.swap(i, j);
			i = j;
		}

	}

	/**
	 * Updates both index fields with the array, keeping each node's index equal to its slot, which
	 * removeAt depends on.
	 */
	public final void swap(int aIndex, int bIndex) {
		HeapNode[] arr = (HeapNode[])items;
		HeapNode a = arr[bIndex];

		a.getClass();

		HeapNode b = arr[aIndex];
		b.getClass();

		arr[aIndex] = a;
		arr[bIndex] = b;
		a.index = aIndex;
		b.index = bIndex;
	}

}
