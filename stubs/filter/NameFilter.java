// Stand-in: library internals named only by unreached merged-dispatcher cases.
package filter;

import java.io.File;
import java.io.FilenameFilter;

public class NameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return true;
    }
}
