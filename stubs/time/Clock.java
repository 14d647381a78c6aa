// Stand-in: library internals named only by unreached merged-dispatcher cases.
package time;

public class Clock {
}
