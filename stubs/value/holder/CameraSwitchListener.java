// Stand-in: library internals named only by relocated library code that nothing live runs.
package value.holder;

public interface CameraSwitchListener {
}
