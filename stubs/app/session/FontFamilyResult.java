// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.session;

import java.util.List;

public final class FontFamilyResult {
    public int statusCode;
    public List fonts;
}
