package tickets;

/**
 * The status handed on when the start-up login check found no provider signed in.
 */
public final class Ticket {
    public final int code;

    public Ticket(int code) {
        this.code = code;
    }
}
