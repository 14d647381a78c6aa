// Stand-in: library internals named only by unreached merged-dispatcher cases.
package events;

public class EventMessage {
    public static MessageBuilder newBuilder() {
        return new MessageBuilder();
    }

    public static void setEvent(EventMessage message, EventBuilder event) {
    }

    public static void setParams(EventMessage message, EventParams params) {
    }

    public static void setReport(EventMessage message, ReportBuilder report) {
    }
}
