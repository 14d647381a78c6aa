package face;

/** Timing of facial-expression detection, in ms: how often to detect, and the delay before the first detection. */
public abstract class DetectionSettings {
    public static volatile int detectInterval;
    public static volatile int detectDelay;
}
