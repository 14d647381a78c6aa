// Stand-in: library internals named only by unreached merged-dispatcher cases.
package crash;

import java.io.File;
import java.util.List;

public class ReportStore {
    public FileStore fileStore;

    public static void deleteFiles(List files) {
        for (Object file : files) {
            ((File) file).delete();
        }
    }
}
