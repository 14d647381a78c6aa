// Stand-in: library internals named only by unreached merged-dispatcher cases.
package priority;

public enum UploadPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
