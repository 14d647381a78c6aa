// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appevents;

public class EventTracker {
}
