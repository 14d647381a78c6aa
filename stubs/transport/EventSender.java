// Stand-in: library internals named only by unreached merged-dispatcher cases.
package transport;

import events.MessageBuilder;
import events.ResultCallback;

public class EventSender {
    public void send(MessageBuilder builder, ResultCallback callback) {
    }
}
