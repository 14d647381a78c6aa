// Stand-in: library internals named only by unreached merged-dispatcher cases.
package events;

public class MessageBuilder {
    public Object instance = new EventMessage();

    public void prepare() {
    }
}
