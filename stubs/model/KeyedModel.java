// Stand-in: library internals named only by relocated library code that nothing live runs.
package model;

public abstract class KeyedModel {
    public abstract String getKey();
}
