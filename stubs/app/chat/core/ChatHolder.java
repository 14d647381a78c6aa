// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.chat.core;

public class ChatHolder {
    public ContextHolder contextHolder;
}
