// Stand-in: library internals named only by unreached merged-dispatcher cases.
package net;

public class Fetcher {
}
