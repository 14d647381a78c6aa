// Stand-in: library internals named only by unreached merged-dispatcher cases.
package fe;

public class ModelFileManager {
    public Object loadNewModel() {
        return null;
    }

    public boolean loadExistingModel() {
        return false;
    }
}
