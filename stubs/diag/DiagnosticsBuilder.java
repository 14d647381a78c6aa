// Stand-in: library internals named only by unreached merged-dispatcher cases.
package diag;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsBuilder {
    public final List<String> entries = new ArrayList<>();
}
