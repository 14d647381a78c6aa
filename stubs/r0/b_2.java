// Stand-in: library internals named only by unreached merged-dispatcher cases.
package r0;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class b_2 {
    public WebMessagePortBoundaryInterface a;
}
