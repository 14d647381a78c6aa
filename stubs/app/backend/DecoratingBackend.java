// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.backend;

import app.transport.TransportEvent;

public class DecoratingBackend {
    public Object decorate(TransportEvent event) {
        return event;
    }
}
