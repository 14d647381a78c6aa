// Stand-in: library internals named only by unreached merged-dispatcher cases.
package events;

import signals.Signal;

public class EventSink {
    public void dispatch(Event event) {
    }

    public void dispatchSignal(Signal signal) {
    }
}
