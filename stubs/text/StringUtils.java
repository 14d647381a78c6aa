// Stand-in for a relocated string helper: concatWithCode gives prefix + code + suffix in a
// StringBuilder. Reached from TaggedDelegate.onAcknowledgePurchaseResponse (purchase acknowledge
// failures) as well as from unreached merged-dispatcher cases.
package text;

public final class StringUtils {
    public static StringBuilder concatWithCode(int code, String prefix, String suffix) {
        return new StringBuilder(prefix).append(code).append(suffix);
    }

    public static String appendAndBuild(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    public static String concat(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }

    public static String formatPair(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
