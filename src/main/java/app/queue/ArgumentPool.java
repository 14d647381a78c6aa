/*
 * Holds an owner context and two parallel arrays of one fixed capacity, values and slots, with a
 * count that starts at zero.
 */
package app.queue;

import coroutines.CoroutineContext;

public final class ArgumentPool {

	public final CoroutineContext owner;
	public final Object[] values;
	public final ArgumentSlot[] slots;
	public int count;

	public ArgumentPool(int capacity, CoroutineContext owner) {
		this.owner = owner;
		values = new Object[capacity];
		slots = new ArgumentSlot[capacity];
	}
}
