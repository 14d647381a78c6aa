// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.queue;

public final class ArgumentSlot {
}
