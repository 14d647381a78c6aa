// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.migration;

import java.util.ArrayList;
import java.util.List;

public class MigrationRules {
    public static List rules() {
        return new ArrayList();
    }
}
