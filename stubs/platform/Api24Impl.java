// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

public class Api24Impl {
}
