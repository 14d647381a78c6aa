// Stand-in: Facebook app-events internals. run() of ui.DispatchTask reads the instance for every
// kind, but only its unreached kind 1 dispatches through it.
package appevents;

import java.util.List;

public class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public void dispatch(EventCategory category, String eventName, List events) {
    }
}
