// Stand-in: library internals named only by unreached merged-dispatcher cases.
package anim;

public class ParseResult {
    public Object value;
}
