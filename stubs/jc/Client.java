// Stand-in: library internals named only by unreached merged-dispatcher cases.
package jc;

public class Client {
}
