// Stand-in: library internals named only by unreached merged-dispatcher cases.
package builders;

public class OutcomeBuilder {
    public Object result;
    public Object attributes;
    public Object config;
}
