// Stand-in: library internals named only by relocated library code that nothing live runs.
package lang;

public final class LanguageCodes {
    public static String normalize(String code) {
        return code;
    }
}
