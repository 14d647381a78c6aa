// Stand-in: library internals named only by unreached merged-dispatcher cases.
package crash;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileStore {
    public Object sessionsDir;
    public Object reportsDir;
    public Object priorityReportsDir;
    public Object nativeReportsDir;

    public static List safeList(File[] files) {
        return files == null ? new ArrayList() : Arrays.asList(files);
    }
}
