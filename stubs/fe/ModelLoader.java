// Stand-in: library internals named only by unreached merged-dispatcher cases.
package fe;

import com.google.android.gms.common.internal.n_2;

public class ModelLoader {
    public static final n_2 LOGGER = new n_2();

    public ModelFileManager fileManager;
}
