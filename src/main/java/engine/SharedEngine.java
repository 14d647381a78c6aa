package engine;

/**
 * The process-wide sticker engine. Sticker processors are built while holding its lock, so only
 * one of them sets up its resources at a time.
 */
public final class SharedEngine {
}
