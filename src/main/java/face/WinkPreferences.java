package face;

/** The page's sensitivity settings for winks. */
public abstract class WinkPreferences {
    public static volatile int winkLevel;
    public static volatile int winkFrames;
    public static volatile double winkThreshold;
}
