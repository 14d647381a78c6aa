package chatdb;

/** What the chat database helper has seen: how often a chat store call ran out of memory. */
public final class ChatDbState {
    public volatile int outOfMemoryCount;
}
