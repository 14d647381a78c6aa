package face;

/** The page's sensitivity settings for the kiss, open-mouth and smile expressions. */
public abstract class ExpressionPreferences {
    public static volatile int kissLevel;
    public static volatile double kissThreshold;
    public static volatile double kissRatio;
    public static volatile int openMouthLevel;
    public static volatile double openMouthThreshold;
    public static volatile int smileLevel;
    public static volatile double smileThreshold;
    public static volatile double smileRatio;
}
