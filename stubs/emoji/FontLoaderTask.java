// Stand-in: library internals named only by unreached merged-dispatcher cases.
package emoji;

public class FontLoaderTask {
    public Object context;
}
