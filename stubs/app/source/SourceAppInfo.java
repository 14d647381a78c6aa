// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.source;

public class SourceAppInfo {
    public final String callingPackage;
    public final boolean openedByApplink;

    public SourceAppInfo(String callingPackage, boolean openedByApplink) {
        this.callingPackage = callingPackage;
        this.openedByApplink = openedByApplink;
    }
}
